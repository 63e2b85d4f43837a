/*
 * Parses parameter lists for defs, lambdas and blocks into one node of the caller's list type.
 * parseParams loops over parameters separated by commas, and inside block pipes also by `;`.
 * parseParam reads one: a prefixed splat, double splat or block parameter, `...`, a nested
 * parenthesized group, or a name with an optional keyword marker or default value. Nested
 * parentheses recurse into parseParams with `)` as the end and build no node of their own.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary.PRIMARY;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class ArgumentList implements RubyElementTypes {
  /**
   * Both token kinds of each prefix are listed; the name after a prefix is optional, and `nil` is
   * allowed there, as in `**nil`.
   */
  private static final TokenSet PREFIXES = TokenSet.create(tSTAR, tMULT, tDSTAR, tPOW, tAMPER, tBIT_AND),
    NAMES = TokenSet.create(tIDENTIFIER, tCONSTANT, tFID), PREFIXED_NAMES = TokenSet.create(tIDENTIFIER, kNIL),
    PARENS = TokenSet.create(tLPAREN, tfLPAREN), RPAREN = TokenSet.create(tRPAREN);

  /**
   * BLOCK_ARGUMENT_LIST turns on the pipe rules: `;` as a separator and primary-only defaults.
   */
  public static IElementType parse(RBuilder builder, IElementType listType, TokenSet endTokens) {
    PsiBuilder.Marker marker = builder.mark();
    parseParams(builder, endTokens, listType == BLOCK_ARGUMENT_LIST);
    marker.done(listType);
    return listType;
  }

  private static void parseParams(RBuilder builder, TokenSet ends, boolean inPipes) {
    // A newline in the end set, as for a bare def parameter list, makes newlines end the list;
    // otherwise newlines between items are skipped.
    boolean eols = !ends.contains(tEOL);
    while (true) {
      if (eols) builder.passEOLs();
      // An empty list or end of file returns at once, leaving an empty list node.
      if (builder.eof() || builder.compare(ends)) return;
      if (!parseParam(builder, ends, inPipes)) {
        builder.error(ErrorMsg.unexpected(builder.getTokenType()));
        return;
      }
      if (eols) builder.passEOLs();
      // A semicolon counts as a separator only between block pipes.
      if (!builder.compareAndEat(tCOMMA) && !(inPipes && builder.compareAndEat(tSEMICOLON))) {
        // within brackets a missing comma is reported and the list goes on
        if (!eols || builder.eof() || builder.compare(ends)) return;
        builder.error(ErrorMsg.expected(tCOMMA));
      }
    }
  }

  private static boolean parseParam(RBuilder builder, TokenSet ends, boolean inPipes) {
    if (builder.compareAndEat(PREFIXES)) {
      builder.compareAndEat(PREFIXED_NAMES);
      return true;
    }
    // `...` stands for all forwarded arguments.
    if (builder.compareAndEat(tDOT3)) return true;
    if (builder.compareAndEat(PARENS)) {
      parseParams(builder, RPAREN, inPipes);
      builder.match(tRPAREN);
      return true;
    }
    if (!builder.compareAndEat(NAMES)) return false;
    // `k:` takes no default when an end token, a comma or a new line follows. In `|a:, b: 1|`, a
    // stops at the comma, and b reads 1 as its value.
    if (builder.compareAndEat(tCOLON)) {
      if (builder.compare(ends) || builder.compare(tCOMMA) || builder.isAfterSpaceWithNewLine()) return true;
    }
    else if (!builder.compareAndEat(tASSGN)) {
      return true;
    }
    // ARG would take the closing `|` as an operator
    ErrorMsg.expect(builder, inPipes ? PRIMARY.parse(builder) : ARG.parse(builder));
    return true;
  }
}
