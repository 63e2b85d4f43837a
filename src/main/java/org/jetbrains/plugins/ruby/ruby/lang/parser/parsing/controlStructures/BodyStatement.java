/*
 * Parses a statement body with any rescue clauses, an optional else and an optional ensure, all
 * wrapped in BODY_STATEMENT. Statements stop at the caller's end tokens or at any clause keyword,
 * so the clauses are picked up in a fixed order: rescues first, then else, then ensure.
 * parseWithEnd adds the closing `end` for begin, class, module and def. parseClause is also used
 * by if, unless and case for their else parts.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary.PRIMARY;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** Statements with their rescue, else and ensure clauses. */
public final class BodyStatement implements RubyElementTypes {
  public static final TokenSet END = TokenSet.create(kEND);
  /**
   * Added to every end set so that statements stop in front of a clause keyword.
   */
  private static final TokenSet CLAUSES = TokenSet.create(kRESCUE, kELSE, kENSURE);
  /**
   * Tokens right after `rescue` that show no exception classes are listed: end of line, `;`,
   * `then`, or `=>` for the variable.
   */
  private static final TokenSet NO_EXCEPTIONS = TokenSet.create(tEOL, tSEMICOLON, kTHEN, tASSOC);

  public static IElementType parse(RBuilder builder, TokenSet endTokens) {
    builder.passEOLs();
    PsiBuilder.Marker marker = builder.markGreedy();
    TokenSet ends = TokenSet.orSet(endTokens, CLAUSES);
    COMPSTMT.parse(builder, ends);
    while (builder.compare(kRESCUE)) {
      PsiBuilder.Marker rescue = builder.mark();
      builder.advanceLexer();
      // A newline right after `rescue` also means a bare rescue, so the next line is not taken as
      // an exception list.
      if (!builder.compare(NO_EXCEPTIONS) && !builder.isAfterSpaceWithNewLine()) {
        do {
          PsiBuilder.Marker splat = builder.mark();
          // `rescue *ERRORS` wraps the splatted expression in SPLAT_ARGUMENT; a plain class name
          // is left unwrapped.
          boolean isSplat = builder.compareAndEat(tSTAR);
          ErrorMsg.expect(builder, ARG.parse(builder));
          if (isSplat) splat.done(SPLAT_ARGUMENT); else splat.drop();
        } while (builder.compareAndEat(tCOMMA));
      }
      // `=> e` binds the exception to a primary, such as a local or an instance variable.
      if (builder.compareAndEat(tASSOC)) ErrorMsg.expect(builder, PRIMARY.parse(builder));
      builder.compareAndEatIgnoreEOL(kTHEN);
      // Rescue bodies use the same end set, so the loop then finds the next `rescue`, if any.
      COMPSTMT.parse(builder, ends);
      rescue.done(RESCUE_BLOCK);
    }
    // The else body must also stop at `ensure`, which comes after it.
    parseClause(builder, kELSE, ELSE_BLOCK, TokenSet.orSet(endTokens, TokenSet.create(kENSURE)));
    parseClause(builder, kENSURE, ENSURE_BLOCK, endTokens);
    marker.done(BODY_STATEMENT);
    return BODY_STATEMENT;
  }

  /**
   * Does nothing unless the current token is the keyword; otherwise it wraps the keyword and its
   * statements, up to ends, in a node of the given type.
   */
  static void parseClause(RBuilder builder, IElementType keyword, IElementType type, TokenSet ends) {
    if (!builder.compare(keyword)) return;
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    COMPSTMT.parse(builder, ends);
    marker.done(type);
  }

  /** The body and `end` of the construct that marker opens. */
  public static IElementType parseWithEnd(RBuilder builder, PsiBuilder.Marker marker, IElementType type) {
    // The node is closed whether or not match finds the `end`.
    parse(builder, END);
    builder.match(kEND);
    marker.done(type);
    return type;
  }
}
