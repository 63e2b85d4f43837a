/*
 * Parses one Ruby statement. After checking that the next token can start a statement, it
 * dispatches on that token to the alias, undef, BEGIN/END, expression or splat-led multiple
 * assignment parsers. Otherwise it parses a primary and decides whether that primary begins a
 * multiple, plain or operator assignment. The marker taken at the statement start is passed with
 * the result to ModStatementParsing. The assignment helpers receive markers owned by their
 * callers. Each helper either closes its marker with an element type and returns that type, or
 * returns EMPTY_INPUT and leaves the marker open.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.ParsingMethod;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.FirstLastTokensBNF;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.LexicalBNF;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments.MLHS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments.MLHSItemOrPrimary;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments.MLHS_OR_LHS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments.MRHS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.COMMAND_CALL;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.COMMAND_CALL_OR_ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Alias;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.LBegin;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.LEnd;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Undef;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class STMT implements RubyTokenTypes {
  public static final ParsingMethod PARSER = STMT::parse;

  @NotNull
  public static IElementType parse(@NotNull RBuilder builder) {
    if (builder.isDEBUG()) {
      builder.STMT();
    }

    // When the next token cannot start a statement, nothing is consumed and no marker is opened.
    if (!builder.compare(FirstLastTokensBNF.tSTMT_FIRST_TOKENS)) {
      return RubyElementTypes.EMPTY_INPUT;
    }

    // Java evaluates arguments left to right, so the mark is taken before parseSingleStatement
    // consumes anything and starts at the statement's first token.
    return ModStatementParsing.parse(builder, builder.mark(), parseSingleStatement(builder));
  }

  @NotNull
  private static IElementType parseSingleStatement(@NotNull RBuilder builder) {
    if(builder.compare(kALIAS)){
      return Alias.parse(builder);
    } else if(builder.compare(kUNDEF)){
      return Undef.parse(builder);
    } else if(builder.compare(klBEGIN)){
      return LBegin.parse(builder);
    } else if(builder.compare(klEND)){
      return LEnd.parse(builder);
    } else if(builder.compare(EXPR.INDICATOR_TOKENS)){
      return EXPR.parse(builder);
    } else if (builder.compare(tSTAR)) {
      // A leading splat is first tried as a multiple assignment target list. If that fails, the
      // rollback returns to the splat so the primary path below re-reads it.
      PsiBuilder.Marker mlhsMarker = builder.mark();
      final IElementType mlhs = MLHS.parseMLHS(builder, true);

      if (mlhs == RubyElementTypes.MLHS) {
        IElementType multiAssgn = parseMultiAssignWithLeadMLHS(builder, mlhsMarker, mlhs);
        if (multiAssgn != RubyElementTypes.EMPTY_INPUT) return multiAssgn;
      }
      builder.rollbackTo(mlhsMarker);
    }

    PsiBuilder.Marker beforePrimaryMarker = builder.mark();
    final IElementType mlhsItemOrPrimary = MLHSItemOrPrimary.parse(builder);

    // An MLHS result from the primary parse means the statement is a multiple assignment rather
    // than an expression.
    if (mlhsItemOrPrimary == RubyElementTypes.MLHS) {
      // A comma means more targets follow, so the list is extended from the marker at the first
      // item.
      if (builder.compare(tCOMMA)) {
        IElementType mlhs = MLHS.parseWithLeadLHS(builder, beforePrimaryMarker, true);
        return parseMultiAssignWithLeadMLHS(builder, beforePrimaryMarker.precede(), mlhs);
      } else {
        // With no comma, the single item is closed as MLHS, and precede() opens an outer marker at
        // the same start for the whole assignment.
        beforePrimaryMarker.done(RubyElementTypes.MLHS);
        return parseMultiAssignWithLeadMLHS(builder, beforePrimaryMarker.precede(), mlhsItemOrPrimary);
      }
    } else {
      return parseStatementWithPrimary(builder, beforePrimaryMarker, mlhsItemOrPrimary);
    }
  }


  @NotNull public static IElementType parseStatementWithPrimary(@NotNull RBuilder builder, PsiBuilder.Marker beforePrimaryMarker, IElementType primaryResult) {
    // For an assignable primary, the original marker is kept to wrap the target list, and a
    // preceding marker becomes the assignment's outer node.
    if (LexicalBNF.LHS.contains(primaryResult)) {
      PsiBuilder.Marker beforeMLHS = beforePrimaryMarker;
      beforePrimaryMarker = beforePrimaryMarker.precede();
      final IElementType mlhsOrLhs = MLHS_OR_LHS.parseWithLeadPRIMARY(builder, beforeMLHS, primaryResult);

      IElementType multiAssign = parseMultiAssignWithLeadMLHS(builder, beforePrimaryMarker, mlhsOrLhs);
      if (multiAssign != RubyElementTypes.EMPTY_INPUT) return multiAssign;

      // If no multiple assignment was found, a plain '=' or operator assignment is tried on the
      // same primary.
      final IElementType result = parseAssignWithLeadLHS(builder, beforePrimaryMarker, primaryResult);
      // A plain assignment is not final; a new preceding marker lets it become the leading operand
      // of a larger expression.
      if (result == RubyElementTypes.ASSIGNMENT_EXPRESSION) {
        return RubyExpressionParser.exprWithLeading(builder, beforePrimaryMarker.precede(), result);
      } else if (result != RubyElementTypes.EMPTY_INPUT) {
        return result;
      }
    }

    if (primaryResult != RubyElementTypes.EMPTY_INPUT) {
      return RubyExpressionParser.exprWithLeading(builder, beforePrimaryMarker, primaryResult);
    } else {
      // Nothing was parsed as a primary, so the tokens are restored and the statement is parsed as
      // a general expression instead.
      builder.rollbackTo(beforePrimaryMarker);
      return EXPR.parse(builder);
    }
  }

  @NotNull
  public static IElementType parseMultiAssignWithLeadMLHS(@NotNull RBuilder builder,
                                                          @NotNull PsiBuilder.Marker marker,
                                                          @NotNull IElementType result) {
    // Only an MLHS target list leads here; for anything else the caller's marker is left
    // untouched.
    if (result != RubyElementTypes.MLHS) return RubyElementTypes.EMPTY_INPUT;

    builder.match(tASSGN);
    // Line breaks after '=' are skipped so the right side may start on the next line.
    builder.passEOLs();

    PsiBuilder.Marker mrhsMarker = builder.mark();
    IElementType mrhs = MRHS.parseMrhsOrFirst(builder);
    // A comma-separated right side is already complete, so its marker is not needed. A single
    // value is continued as a command call or argument, and an error is reported if nothing
    // follows.
    if  (mrhs == RubyElementTypes.MRHS) {
      //drop mrhs marker
      mrhsMarker.drop();
    } else {
      //Commit rhs assignment
      IElementType arg = COMMAND_CALL_OR_ARG.parseWithLeadARG(builder, mrhsMarker, mrhs);
      if (arg == RubyElementTypes.EMPTY_INPUT) {
        builder.error(ErrorMsg.EXPRESSION_EXPECTED_MESSAGE);
      }
    }

    //commit multi assignment
    marker.done(RubyElementTypes.MULTI_ASSIGNMENT_EXPRESSION);

    return RubyElementTypes.MULTI_ASSIGNMENT_EXPRESSION;
  }

  @SuppressWarnings({"OverlyLongMethod"})
  @NotNull
  private static IElementType parseAssignWithLeadLHS(@NotNull RBuilder builder, @NotNull PsiBuilder.Marker beforeLHSMarker,
                                                     @NotNull IElementType lhs) {
    // Non-assignable input returns EMPTY_INPUT, so the caller can fall back to treating it as an
    // expression.
    if (!LexicalBNF.LHS.contains(lhs)) return RubyElementTypes.EMPTY_INPUT;

    // tASSGN --> '='
    // tOP_ASGNS --> '+=', '-=', '<<=' ...
    if (builder.compare(tASSGN)) {
      // rollbackable section
      PsiBuilder.Marker beforeOP_ASGN = builder.mark();
      // The mark taken before '=' allows the '=' itself to be undone when no right side follows.
      builder.match(tASSGN);
      PsiBuilder.Marker expressionStart = builder.mark();
      final IElementType mrhsOrArg = MRHS.parseMrhsOrFirst(builder);
      // A comma-separated right side, as in "a = 1, 2", turns the single target into a multiple
      // assignment.
      if (mrhsOrArg == RubyElementTypes.MRHS) {
        expressionStart.drop();
        beforeOP_ASGN.drop();
        beforeLHSMarker.done(RubyElementTypes.MULTI_ASSIGNMENT_EXPRESSION);
        return RubyElementTypes.MULTI_ASSIGNMENT_EXPRESSION;
      } else if (mrhsOrArg != RubyElementTypes.EMPTY_INPUT) {
        // A single value is extended into a command call where possible, and the target marker
        // closes as a plain assignment.
        COMMAND_CALL.parseWithLeadARG(builder, expressionStart, mrhsOrArg);
        expressionStart.drop();
        beforeOP_ASGN.drop();
        beforeLHSMarker.done(RubyElementTypes.ASSIGNMENT_EXPRESSION);
        return RubyElementTypes.ASSIGNMENT_EXPRESSION;
      } else {
        expressionStart.drop();
        // Nothing follows '=', so the rollback restores the '=' token for the caller.
        builder.rollbackTo(beforeOP_ASGN);
      }
    }

    // Compound operators such as '+=' require a command call on the right. Otherwise the operator
    // is rolled back and EMPTY_INPUT is returned.
    if(builder.compare(TokenBNF.tOP_ASGNS)) {
      // rollbackable section
      PsiBuilder.Marker beforeOP_ASGN = builder.mark();
      builder.match(TokenBNF.tOP_ASGNS);
      final IElementType commandCall = COMMAND_CALL.parse(builder);
      if (commandCall != RubyElementTypes.EMPTY_INPUT) {
        beforeOP_ASGN.drop();
        beforeLHSMarker.done(RubyElementTypes.SELF_ASSIGNMENT_EXPRESSION);
        return RubyElementTypes.SELF_ASSIGNMENT_EXPRESSION;
      } else {
        builder.rollbackTo(beforeOP_ASGN);
      }
    }

    return RubyElementTypes.EMPTY_INPUT;
  }


}
