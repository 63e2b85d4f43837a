/*
 * Parses a brace hash into ASSOC_LIST with one ASSOC or DOUBLE_SPLAT_ARGUMENT child per entry.
 * parseHash, run inside parseWithDefaultStacksInParens, loops over comma-separated entries with
 * line ends skipped around each; parseAssoc tries a word and a colon as a label key and otherwise
 * rolls back to parse the key with ARG.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assocs;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.Ruby19ElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method.Method;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class ASSOCS implements RubyElementTypes {
  /**
   * After `k:`, any of these tokens means no value, as in `{x:, y: 1}`.
   */
  private static final TokenSet NO_VALUE = TokenSet.create(tCOMMA, tRBRACE, tRPAREN);

  public static IElementType parse(RBuilder builder) {
    return builder.parseWithDefaultStacksInParens(ASSOCS::parseHash);
  }

  private static IElementType parseHash(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    do {
      builder.passEOLs();
      // Stops before parsing an entry for `{}` or a trailing comma as in `{a: 1,}`, so neither
      // gives an error.
      if (builder.eof() || builder.compare(tRBRACE)) break;
      if (parseAssoc(builder) == EMPTY_INPUT) {
        builder.error(ErrorMsg.unexpected(builder.getTokenType()));
        break;
      }
      builder.passEOLs();
    } while (builder.compareAndEat(tCOMMA));
    builder.match(tRBRACE);
    marker.done(ASSOC_LIST);
    return ASSOC_LIST;
  }

  // `k => v`, `k: v`, `"k": v`, `k:`, `**h`
  private static IElementType parseAssoc(RBuilder builder) {
    PsiBuilder.Marker assoc = builder.mark();
    if (builder.compareAndEat(tDSTAR)) {
      ErrorMsg.expect(builder, ARG.parse(builder));
      assoc.done(DOUBLE_SPLAT_ARGUMENT);
      return DOUBLE_SPLAT_ARGUMENT;
    }
    PsiBuilder.Marker key = builder.mark();
    String text = builder.getTokenText();
    // When Method.isWord accepts the text and a colon follows, as in `{name: 1}`, the key is a
    // label; with `{a => 1}` no colon follows, so the builder rolls back and ARG parses `a`.
    if (text != null && Method.isWord(text)) builder.advanceLexer();
    boolean label = builder.compare(tCOLON);
    if (!label) {
      builder.rollbackTo(key);
      key = builder.mark();
      IElementType keyType = ARG.parse(builder);
      if (keyType == EMPTY_INPUT) {
        key.drop();
        assoc.drop();
        return EMPTY_INPUT;
      }
      // A string key followed by a colon, as in `"k": v`, is a label too.
      label = (keyType == STRING || keyType == NI_STRING) && builder.compare(tCOLON);
    }
    if (label) {
      // The colon is consumed before the key is closed, so ASSOC_KEY spans both.
      builder.advanceLexer();
      key.done(Ruby19ElementTypes.ASSOC_KEY);
      if (!builder.compare(NO_VALUE)) ErrorMsg.expect(builder, ARG.parse(builder));
      // a hash pattern's binding: `{name: String => n}`
      if (builder.compareAndEat(tASSOC)) ErrorMsg.expect(builder, ARG.parse(builder));
    }
    else {
      key.drop();
      builder.match(tASSOC);
      ErrorMsg.expect(builder, ARG.parse(builder));
    }
    assoc.done(ASSOC);
    return ASSOC;
  }
}
