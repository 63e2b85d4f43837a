/*
 * Builds the parser's error texts. expect reports a missing expression only when a parse method
 * returned EMPTY_INPUT. The other methods return strings that callers pass to RBuilder.error, and
 * each token type prints through its toString.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;

public final class ErrorMsg {
  public static final String EXPRESSION_EXPECTED_MESSAGE = "Expression expected";

  /** Reports an expected expression when the parse built nothing. */
  public static void expect(RBuilder builder, IElementType result) {
    if (result == RubyElementTypes.EMPTY_INPUT) builder.error(EXPRESSION_EXPECTED_MESSAGE);
  }

  public static String unexpected(IElementType type) {
    // A null type stands for the end of the input, because a builder gives no token type there.
    return type == null ? "Unexpected end of file" : "Unexpected '" + type + "'";
  }

  public static String expected(IElementType type) {
    return "'" + type + "' expected";
  }

  /**
   * Joins each type of the set with " or " and then names the current token, or end of file at
   * eof. For example, two types A and B at eof give "'A' or 'B' expected, got end of file".
   */
  public static String expected(TokenSet types, RBuilder builder) {
    return Arrays.stream(types.getTypes()).map(t -> "'" + t + "'").collect(Collectors.joining(" or ")) + " expected, got " +
           (builder.eof() ? "end of file" : "'" + builder.getTokenType() + "'");
  }
}
