package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.RubyExpressionParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class COMMAND_CALL_OR_ARG {
  /** Like COMMAND_CALL.parseWithLeadARG, but owns `marker`: closes it as the call or drops it. */
  @NotNull
  public static IElementType parseWithLeadARG(@NotNull RBuilder builder, @NotNull PsiBuilder.Marker marker,
                                              @NotNull IElementType type) {
    if (RubyExpressionParser.isCommandStart(builder, type)) return RubyExpressionParser.parseCommand(builder, marker, type);
    marker.drop();
    return type;
  }
}
