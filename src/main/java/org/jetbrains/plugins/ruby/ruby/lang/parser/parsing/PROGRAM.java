/*
 * Parses a whole file as one compound statement with no stop tokens, then marks each leftover
 * token unexpected and consumes it, so the tree covers all input.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class PROGRAM {
  public static IElementType parse(RBuilder builder) {
    IElementType result = COMPSTMT.parse(builder, TokenSet.EMPTY);
    while (!builder.eof()) {
      builder.error(ErrorMsg.unexpected(builder.getTokenType()));
      builder.advanceLexer();
    }
    return result;
  }
}
