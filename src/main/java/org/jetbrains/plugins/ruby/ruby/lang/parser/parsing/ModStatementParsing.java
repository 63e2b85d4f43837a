/*
 * Wraps an already parsed statement in nodes for trailing if, unless, while, until and rescue
 * modifiers. Each modifier closes the current marker around the statement and its condition, then
 * precede opens a new marker before that node. Later modifiers therefore enclose earlier ones, and
 * the returned type is the outermost node.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Condition;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class ModStatementParsing implements RubyTokenTypes {
  // Wraps the already parsed statement into nested statement modifiers
  @NotNull
  @Deprecated
  public static IElementType parse(@NotNull RBuilder builder, @NotNull PsiBuilder.Marker marker, @NotNull IElementType modStmtType) {
    // With nothing parsed there is nothing to wrap, so the marker is dropped and EMPTY_INPUT is
    // returned unchanged.
    if (modStmtType == RubyElementTypes.EMPTY_INPUT) {
      marker.drop();
      return modStmtType;
    }
    // All five checks run in order within one pass, so "a if b unless c" becomes an
    // UNLESS_MOD_STATEMENT around an IF_MOD_STATEMENT around a.
    while (builder.compare(RubyTokenSets.getTMOD_KEYWORDS())) {

      if (builder.compareAndEat(kIF_MOD)) {
        // COND_MOD
        builder.passEOLs();
        Condition.parse(builder);
        marker.done(RubyElementTypes.IF_MOD_STATEMENT);
        marker = marker.precede();
        modStmtType = RubyElementTypes.IF_MOD_STATEMENT;
      }
      if (builder.compareAndEat(kUNLESS_MOD)) {
        // COND_MOD
        builder.passEOLs();
        Condition.parse(builder);
        marker.done(RubyElementTypes.UNLESS_MOD_STATEMENT);
        marker = marker.precede();
        modStmtType = RubyElementTypes.UNLESS_MOD_STATEMENT;
      }
      if (builder.compareAndEat(kWHILE_MOD)) {
        // COND_MOD
        builder.passEOLs();
        Condition.parse(builder);
        marker.done(RubyElementTypes.WHILE_MOD_STATEMENT);
        marker = marker.precede();
        modStmtType = RubyElementTypes.WHILE_MOD_STATEMENT;
      }
      if (builder.compareAndEat(kUNTIL_MOD)) {
        // COND_MOD
        builder.passEOLs();
        Condition.parse(builder);
        marker.done(RubyElementTypes.UNTIL_MOD_STATEMENT);
        marker = marker.precede();
        modStmtType = RubyElementTypes.UNTIL_MOD_STATEMENT;
      }
      if (builder.compareAndEat(kRESCUE_MOD)) {
        // MOD_RESCUE
        builder.passEOLs();
        if (EXPR.parse(builder) == RubyElementTypes.EMPTY_INPUT) {
          // ERROR: EXPR required
          builder.error(ErrorMsg.EXPRESSION_EXPECTED_MESSAGE);
        }
        marker.done(RubyElementTypes.RESCUE_MOD_STATEMENT);
        marker = marker.precede();
        modStmtType = RubyElementTypes.RESCUE_MOD_STATEMENT;
      }
    }
    // Drops the spare marker left by the last precede, or the original marker when no modifier
    // followed.
    marker.drop();
    return modStmtType;
  }
}
