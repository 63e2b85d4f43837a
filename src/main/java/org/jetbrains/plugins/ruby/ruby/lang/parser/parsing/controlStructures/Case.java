/*
 * Parses `case` with `when` branches (value lists) and `in` branches (patterns), an optional else
 * and the closing end, as CASE_STATEMENT. The subject may be left out. Each branch head is an
 * argument list; an `in` head may be followed by an if or unless guard. Then come the branch's
 * statements, up to the next branch keyword, else or end. The loop checks only for either keyword,
 * so both kinds of branch may appear in one case.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.RubyExpressionParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.ARGS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Case implements RubyElementTypes {
  /**
   * NO_SUBJECT lists the tokens showing the subject is left out, as in `case` followed by a
   * newline and then `when x`.
   */
  private static final TokenSet BRANCHES = TokenSet.create(kWHEN, kIN),
    NO_SUBJECT = TokenSet.create(tEOL, tSEMICOLON, kWHEN, kIN), HEAD_ENDS = TokenSet.create(kTHEN, tEOL, tSEMICOLON),
    WHEN_ENDS = TokenSet.create(kWHEN, kELSE, kEND), IN_ENDS = TokenSet.create(kIN, kELSE, kEND),
    GUARDS = TokenSet.create(kIF_MOD, kUNLESS_MOD);

  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    // An empty subject, where one was expected, is reported.
    if (!builder.compare(NO_SUBJECT)) ErrorMsg.expect(builder, RubyExpressionParser.parseCaseSubject(builder));
    // Separators between the subject and the first branch are skipped so the loop sees the
    // keyword.
    COMPSTMT.passSEMICOLONS(builder);
    builder.passEOLs();
    while (builder.compare(BRANCHES)) {
      PsiBuilder.Marker branch = builder.mark();
      boolean when = builder.compare(kWHEN);
      builder.advanceLexer();
      // Branch heads end at `then`, a newline or `;`, so `when 1, 2` gives one LIST_OF_EXPRESSIONS
      // with two items.
      ErrorMsg.expect(builder, when ? ARGS.parse(builder, HEAD_ENDS) : parsePattern(builder));
      // A guard, as in `in x if x > 0`, becomes a CONDITION inside IN_CASE; `when` branches take
      // no guard.
      if (!when && builder.compareAndEat(GUARDS)) Condition.parse(builder);
      builder.compareAndEatIgnoreEOL(kTHEN);
      COMPSTMT.parse(builder, when ? WHEN_ENDS : IN_ENDS);
      branch.done(when ? WHEN_CASE : IN_CASE);
    }
    // The else body stops only at `end`.
    BodyStatement.parseClause(builder, kELSE, ELSE_BLOCK, BodyStatement.END);
    builder.match(kEND);
    marker.done(CASE_STATEMENT);
    return CASE_STATEMENT;
  }

  // patterns parse as arguments: `a, *rest`, `k: v`, `[x, y]`, `Integer => n`, `A | B`; a guard follows in a branch only
  public static IElementType parsePattern(RBuilder builder) {
    return ARGS.parse(builder, HEAD_ENDS);
  }
}
