package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.LexicalBNF;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary.PRIMARY;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** Targets of a multiple assignment: `a, *b, (c, d)`. */
public class MLHS implements LexicalBNF {
  public static IElementType parseMLHS(RBuilder builder, boolean allowStar) {
    return parseMLHS_BASIC(builder, allowStar);
  }

  /** A list of two or more targets, or a starred one; EMPTY_INPUT with nothing consumed otherwise. */
  public static IElementType parseMLHS_BASIC(RBuilder builder, boolean allowStar) {
    PsiBuilder.Marker marker = builder.mark();
    boolean star = allowStar && builder.compare(tSTAR);
    if (!parseItem(builder, allowStar) || !star && !builder.compare(tCOMMA)) {
      builder.rollbackTo(marker);
      return EMPTY_INPUT;
    }
    return parseWithLeadLHS(builder, marker, allowStar);
  }

  /** Parses `, target…` after the first target and closes `marker` (before it) as MLHS. */
  public static IElementType parseWithLeadLHS(RBuilder builder, PsiBuilder.Marker marker, boolean allowStar) {
    while (builder.compareAndEat(tCOMMA) && parseItem(builder, allowStar)) {
    }
    marker.done(MLHS);
    return MLHS;
  }

  private static boolean parseItem(RBuilder builder, boolean allowStar) {
    if (allowStar && builder.compareAndEat(tSTAR)) {
      parseItem(builder, false); // a bare `*` is fine too
      return true;
    }
    PsiBuilder.Marker marker = builder.mark();
    if (builder.compareAndEat(tLPAREN)) {
      PsiBuilder.Marker inner = builder.mark();
      if (!parseItem(builder, true)) {
        builder.rollbackTo(marker);
        return false;
      }
      if (builder.compare(tCOMMA)) parseWithLeadLHS(builder, inner, true);
      else inner.drop();
      builder.matchIgnoreEOL(tRPAREN);
      marker.done(MLHS);
      return true;
    }
    if (LHS.contains(PRIMARY.parse(builder))) {
      marker.drop();
      return true;
    }
    builder.rollbackTo(marker);
    return false;
  }
}
