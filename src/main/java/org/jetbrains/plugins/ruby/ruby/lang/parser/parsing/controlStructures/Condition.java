/*
 * Wraps one EXPR in a CONDITION node for if, elsif, unless, while, until and the guards of `in`
 * branches. On empty input it drops the marker, reports that an expression was expected and
 * returns EMPTY_INPUT, so no empty CONDITION node is built.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.EXPR;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Condition implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (EXPR.parse(builder) == EMPTY_INPUT) {
      marker.drop();
      builder.error(ErrorMsg.EXPRESSION_EXPECTED_MESSAGE);
      return EMPTY_INPUT;
    }
    marker.done(CONDITION);
    return CONDITION;
  }
}
