package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.RubyExpressionParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class COMMAND_CALL_OR_ARG {
  /** Like COMMAND_CALL.parseWithLeadARG, but owns `marker`: closes it as the call or drops it. */
  public static IElementType parseWithLeadARG(RBuilder builder, PsiBuilder.Marker marker, IElementType type) {
    if (RubyExpressionParser.isCommandStart(builder, type)) return RubyExpressionParser.parseCommand(builder, marker);
    marker.drop();
    return type;
  }
}
