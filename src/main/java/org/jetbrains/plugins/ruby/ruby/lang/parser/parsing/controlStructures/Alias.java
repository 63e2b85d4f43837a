/*
 * Parses `alias` followed by two names, each read with Undef.parseItem, and closes ALIAS_STATEMENT
 * even when a name is missing.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Alias implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    // The second name is tried only if the first was read; either failure gives one error naming
    // the token that stopped it.
    if (!Undef.parseItem(builder) || !Undef.parseItem(builder)) builder.error(ErrorMsg.unexpected(builder.getTokenType()));
    marker.done(ALIAS_STATEMENT);
    return ALIAS_STATEMENT;
  }
}
