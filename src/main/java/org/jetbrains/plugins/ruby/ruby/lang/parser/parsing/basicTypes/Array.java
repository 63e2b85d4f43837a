/*
 * Parses a bracket array literal into ARRAY: skips the opening token, hands the elements to ARGS
 * inside parseWithDefaultStacksInParens, then closes at `]` via matchIgnoreEOL.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.ARGS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** No LIST_OF_EXPRESSIONS in an empty array. */
public final class Array implements RubyElementTypes {
  /**
   * ARGS stops at this set, so elements end at the closing bracket.
   */
  private static final TokenSet END = TokenSet.create(tRBRACK);

  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    builder.parseWithDefaultStacksInParens(b -> ARGS.parse(b, END));
    builder.matchIgnoreEOL(tRBRACK);
    marker.done(ARRAY);
    return ARRAY;
  }
}
