package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** A full expression: command calls, `not`, `and`/`or`, assignments. */
public class EXPR {
  /** Tokens with which a statement is an expression right away. */
  public static final TokenSet INDICATOR_TOKENS = TokenSet.create(RubyTokenTypes.kNOT, RubyTokenTypes.tNOT);

  public static IElementType parse(RBuilder builder) {
    return RubyExpressionParser.parseExpr(builder);
  }
}
