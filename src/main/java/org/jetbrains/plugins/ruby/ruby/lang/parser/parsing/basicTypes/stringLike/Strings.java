package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Strings implements RubyElementTypes {
  private static final TokenSet CONTENTS = TokenSet.create(tSTRING_CONTENT, tSTRING_DBEG);

  public static IElementType parse(RBuilder builder) {
    IElementType begin = builder.getTokenType();
    IElementType type = begin == tDSTRING_BEG ? STRING : begin == tSTRING_BEG ? NI_STRING : begin == tXSTRING_BEG ? X_STRING : SYMBOL;
    return parseLiteral(builder, type, tSTRING_END);
  }

  static IElementType parseLiteral(RBuilder builder, IElementType type, IElementType end) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    while (builder.compare(CONTENTS)) {
      if (builder.compareAndEat(tSTRING_CONTENT)) continue;
      PsiBuilder.Marker subst = builder.mark();
      builder.advanceLexer();
      builder.parseWithDefaultStacksInParens(b -> COMPSTMT.parse(b, tSTRING_DEND));
      builder.match(tSTRING_DEND);
      subst.done(EXPR_SUBST);
    }
    builder.match(end);
    marker.done(type);
    return type;
  }
}
