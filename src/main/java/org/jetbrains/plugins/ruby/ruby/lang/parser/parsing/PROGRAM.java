package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/**
 * A whole file: one COMPOUND_STATEMENT taking every token.
 */
public class PROGRAM {
  @NotNull
  public static IElementType parse(@NotNull RBuilder builder) {
    IElementType result = COMPSTMT.parse(builder, TokenSet.EMPTY);
    while (!builder.eof()) {
      builder.error(ErrorMsg.unexpected(builder.getTokenType()));
      builder.advanceLexer();
    }
    return result;
  }
}
