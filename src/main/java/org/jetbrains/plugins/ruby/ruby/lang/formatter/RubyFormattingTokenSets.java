package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;

public final class RubyFormattingTokenSets {
  public static final NotNullLazyValue<TokenSet> BINARY_EXPRESSION_ELEMENTS = NotNullLazyValue.lazy(() -> TokenSet.create(
    RubyElementTypes.MATH_BINARY_EXPRESSION, RubyElementTypes.BOOL_BINARY_EXPRESSION, RubyElementTypes.SHIFT_EXPRESSION,
    RubyElementTypes.BIT_EXPRESSION, RubyElementTypes.BOOL_MATCHING_EXPRESSION, RubyElementTypes.RANGE_EXPRESSION));

  /**
   * The nodes that may stand between two entries still counted as neighbours on consecutive lines.
   */
  public static final TokenSet SINGLE_LINE_CHECK_ALLOWED_PREFIXES = TokenSet.create(
    RubyTokenTypes.tWHITE_SPACE, RubyTokenTypes.tWHITE_SPACE_WITH_NEWLINE, RubyTokenTypes.tEOL,
    RubyTokenTypes.TLINE_COMMENT, RubyTokenTypes.TBLOCK_COMMENT, RubyTokenTypes.tCOMMA);

  private RubyFormattingTokenSets() {
  }
}
