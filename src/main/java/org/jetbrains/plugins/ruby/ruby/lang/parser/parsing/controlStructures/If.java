/*
 * Parses if and, through the package-private overload, unless: a condition, an optional `then`,
 * the body, any elsif branches each as ELSIF_BLOCK, an optional else and the end. Unless passes
 * its own node type and body end set.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class If implements RubyElementTypes {
  private static final TokenSet IF_ENDS = TokenSet.create(kELSIF, kELSE, kEND);

  public static IElementType parse(RBuilder builder) {
    return parse(builder, IF_STATEMENT, IF_ENDS);
  }

  /**
   * bodyEnds applies only to the first body; every elsif body uses IF_ENDS.
   */
  static IElementType parse(RBuilder builder, IElementType type, TokenSet bodyEnds) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    parseConditionAndBody(builder, bodyEnds);
    while (builder.compare(kELSIF)) {
      PsiBuilder.Marker elsif = builder.mark();
      builder.advanceLexer();
      parseConditionAndBody(builder, IF_ENDS);
      elsif.done(ELSIF_BLOCK);
    }
    // The else body runs up to `end` only.
    BodyStatement.parseClause(builder, kELSE, ELSE_BLOCK, BodyStatement.END);
    builder.match(kEND);
    marker.done(type);
    return type;
  }

  private static void parseConditionAndBody(RBuilder builder, TokenSet bodyEnds) {
    Condition.parse(builder);
    // `then` is optional and may follow a newline, so both `if x then y end` and a line break
    // after the condition are accepted.
    builder.compareAndEatIgnoreEOL(kTHEN);
    COMPSTMT.parse(builder, bodyEnds);
  }
}
