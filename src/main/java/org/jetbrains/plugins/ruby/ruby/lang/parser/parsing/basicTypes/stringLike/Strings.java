/*
 * Parses string-like literals from begin token to end token. parseLiteral picks the node type from
 * TYPES by the begin token, consumes content and interpolations, and closes at tREGEXP_END for
 * regexps or tSTRING_END otherwise; parse then joins adjacent quoted strings.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Map;

import org.jetbrains.plugins.ruby.ruby.lang.parser.Ruby19ElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** Any string-like literal: strings, symbols, words, regexps. */
public final class Strings implements RubyElementTypes {
  private static final TokenSet CONTENTS = TokenSet.create(tSTRING_CONTENT, tSTRING_DBEG);
  /**
   * The caller must be at one of these nine begin tokens, since the node type is looked up from
   * the current token.
   */
  private static final Map<IElementType, IElementType> TYPES = Map.of(tDSTRING_BEG, STRING, tSTRING_BEG, NI_STRING,
    tXSTRING_BEG, X_STRING, tDSYMBEG, SYMBOL, tWORDS_BEG, WORDS, tQWORDS_BEG, NI_WORDS, tSYMBOLS_BEG, Ruby19ElementTypes.SYMBOLS,
    tQSYMBOLS_BEG, Ruby19ElementTypes.NI_SYMBOLS, tREGEXP_BEG, REGEXP);
  private static final TokenSet ADJACENT = TokenSet.create(tDSTRING_BEG, tSTRING_BEG);

  /** A literal, or adjacent string literals (`"a" 'b'`) as one STRING_CONCATENATION. */
  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    IElementType type = parseLiteral(builder);
    // For `"a" 'b' "c"` the first literal is a STRING followed by a tSTRING_BEG, so all three end
    // up in one STRING_CONCATENATION; a SYMBOL or REGEXP is never joined.
    if (!builder.compare(ADJACENT) || type != STRING && type != NI_STRING) {
      marker.drop();
      return type;
    }
    while (builder.compare(ADJACENT)) parseLiteral(builder);
    marker.done(STRING_CONCATENATION);
    return STRING_CONCATENATION;
  }

  private static IElementType parseLiteral(RBuilder builder) {
    IElementType type = TYPES.get(builder.getTokenType());
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    while (builder.compare(CONTENTS)) {
      if (builder.compareAndEat(tSTRING_CONTENT)) continue;
      PsiBuilder.Marker subst = builder.mark();
      builder.advanceLexer();
      // An interpolation is a compound statement stopping at tSTRING_DEND, so EXPR_SUBST spans
      // from `#{` through that token.
      builder.parseWithDefaultStacksInParens(b -> COMPSTMT.parse(b, tSTRING_DEND));
      builder.match(tSTRING_DEND);
      subst.done(EXPR_SUBST);
    }
    builder.match(type == REGEXP ? tREGEXP_END : tSTRING_END);
    marker.done(type);
    return type;
  }
}
