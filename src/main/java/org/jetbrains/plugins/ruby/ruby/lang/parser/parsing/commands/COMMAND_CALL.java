package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.RubyExpressionParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/**
 * A command call `callee arg, arg` (with its do block), or else a plain argument expression.
 */
public class COMMAND_CALL {
  @NotNull
  public static IElementType parse(@NotNull RBuilder builder) {
    return COMMAND_CALL_OR_ARG.parseWithLeadARG(builder, builder.mark(), ARG.parse(builder));
  }

  /** Goes on from an argument already parsed after `marker`, which stays the caller's. */
  @NotNull
  public static IElementType parseWithLeadARG(@NotNull RBuilder builder, @NotNull PsiBuilder.Marker marker,
                                              @NotNull IElementType type) {
    return RubyExpressionParser.isCommandStart(builder, type) ? RubyExpressionParser.parseCommand(builder, marker.precede(), type) : type;
  }
}
