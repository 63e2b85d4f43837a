package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** A command call `callee arg, arg` (with its do block), or else a plain argument expression. */
public class COMMAND_CALL {
  public static IElementType parse(RBuilder builder) {
    return COMMAND_CALL_OR_ARG.parseWithLeadARG(builder, builder.mark(), ARG.parse(builder));
  }

  /** Goes on from an argument already parsed after `marker`, which stays the caller's. */
  public static IElementType parseWithLeadARG(RBuilder builder, PsiBuilder.Marker marker, IElementType type) {
    return COMMAND_CALL_OR_ARG.parseWithLeadARG(builder, marker.precede(), type);
  }
}
