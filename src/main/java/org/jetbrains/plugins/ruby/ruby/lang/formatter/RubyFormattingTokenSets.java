package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;

public final class RubyFormattingTokenSets implements RubyElementTypes {
  /**
   * Built on the first get() call and reused afterwards, not when the class loads.
   */
  public static final NotNullLazyValue<TokenSet> BINARY_EXPRESSION_ELEMENTS = NotNullLazyValue.lazy(() -> TokenSet.create(
    MATH_BINARY_EXPRESSION, BOOL_BINARY_EXPRESSION, SHIFT_EXPRESSION, BIT_EXPRESSION, BOOL_MATCHING_EXPRESSION, RANGE_EXPRESSION));

  /** What may stand between two entries still counted as on consecutive lines. */
  public static final TokenSet SINGLE_LINE_CHECK_ALLOWED_PREFIXES =
    TokenSet.create(tWHITE_SPACE, tWHITE_SPACE_WITH_NEWLINE, tEOL, TLINE_COMMENT, TBLOCK_COMMENT, tCOMMA);
}
