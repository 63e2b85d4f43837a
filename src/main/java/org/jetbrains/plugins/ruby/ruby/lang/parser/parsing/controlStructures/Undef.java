/*
 * Parses `undef` with a comma-separated list of names as UNDEF_STATEMENT. parseItem reads one name
 * and is shared with Alias.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike.Strings;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method.Method;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Undef implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    do {
      // An unreadable name ends the list with one error, and the statement node is still closed.
      if (!parseItem(builder)) {
        builder.error(ErrorMsg.unexpected(builder.getTokenType()));
        break;
      }
    } while (builder.compareAndEat(tCOMMA));
    marker.done(UNDEF_STATEMENT);
    return UNDEF_STATEMENT;
  }

  /**
   * Returns true only when it has consumed a name; on false the current token is left in place for
   * the caller's error.
   */
  static boolean parseItem(RBuilder builder) {
    // A quoted symbol is parsed as a string-like literal.
    if (builder.compare(tDSYMBEG)) {
      Strings.parse(builder);
      return true;
    }
    if (builder.compare(tSYMBOL)) {
      PsiBuilder.Marker symbol = builder.mark();
      builder.advanceLexer();
      symbol.done(SYMBOL);
      return true;
    }
    // Global variables stay bare tokens with no node of their own; Method.parseName covers words,
    // operators, `[]` and setter names.
    return builder.compareAndEat(tGVAR) || Method.parseName(builder);
  }
}
