/*
 * Parses Ruby expressions by precedence climbing. parseOperand builds a prefix operation or a
 * primary, and climb then wraps that operand with each following binary operator whose priority
 * reaches the current minimum. Priorities are consecutive integers from 0, and a higher value
 * binds tighter. The entry points differ only in their minimum priority and in whether `in` may
 * continue the expression. Every finished operation closes the open marker and precedes it, so the
 * next operator encloses everything parsed so far.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing

import com.intellij.lang.PsiBuilder
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypesCore
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.*
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.LexicalBNF
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.ARGS
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.BRACE_BLOCK
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Case
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary.PRIMARY
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder

/**
 * This value sits below every real priority, so a climb with it accepts all operators and command
 * calls.
 */
internal const val ANY_PRIORITY = -1
private const val LP_BOOL_PRIORITY = 0//and, or, keyword not
private const val LP_NOT_PRIORITY = LP_BOOL_PRIORITY + 1//logical not, low priority
private const val COMMAND_CALL_PRIORITY = LP_NOT_PRIORITY + 1 //command call and block call
private const val MATCH_IN_PRIORITY = COMMAND_CALL_PRIORITY + 1
private const val DEFINED_PRIORITY = MATCH_IN_PRIORITY + 1 //defined?
private const val ASSIGN_PRIORITY = DEFINED_PRIORITY + 1    // Assignment, right associativity
private const val TERNARY_PRIORITY = ASSIGN_PRIORITY + 1        // ?:, right associativity
private const val RANGE_PRIORITY = TERNARY_PRIORITY + 1         // .., ..., left associativity
private const val OR_PRIORITY = RANGE_PRIORITY + 1              // ||, left associativity
private const val AND_PRIORITY = OR_PRIORITY + 1                // &&, left associativity
private const val EQUALITY_PRIORITY = AND_PRIORITY + 1          // <=>, <, <=, ==, ===, !=, =~, !~, left associativity
private const val RELATION_PRIORITY = EQUALITY_PRIORITY + 1     // >, >=, left associativity
private const val BIT_OR_XOR_PRIORITY = RELATION_PRIORITY + 1   // |, ^, left associativity
private const val BIT_AND_PRIORITY = BIT_OR_XOR_PRIORITY + 1    // &, left associativity, binary and with priority tighter than | and ^
private const val SHIFT_PRIORITY = BIT_AND_PRIORITY + 1         // <<, >>, left associativity
private const val ADD_PRIORITY = SHIFT_PRIORITY + 1             // +, -, binary + and -, left associativity
private const val MUL_PRIORITY = ADD_PRIORITY + 1               // *, /, %, left associativity
private const val UMINUS_PRIORITY = MUL_PRIORITY + 1            // unary -
private const val POW_PRIORITY = UMINUS_PRIORITY + 1            // **, right associativity
/**
 * Unary plus and `!` parse their operand at 19, so `!a ** 2` builds (!a) ** 2: the operand's climb
 * rejects `**` because 18 < 19. Unary minus parses its operand at POW_PRIORITY instead, so `-a **
 * 2` builds -(a ** 2).
 */
private const val UNARY_PRIORITY = POW_PRIORITY + 1             // +, - for numerical operands, left associativity

internal val MUL_OPERATORS = TokenSet.create(RubyTokenTypes.tMULT, RubyTokenTypes.tDIV, RubyTokenTypes.tPERC)
/**
 * tUPLUS and tUMINUS are included here, so they are also registered as binary additive operators
 * in OPERATORS.
 */
internal val ADD_OPERATORS = TokenSet.create(RubyTokenTypes.tPLUS, RubyTokenTypes.tMINUS, RubyTokenTypes.tUPLUS, RubyTokenTypes.tUMINUS)
internal val AND_OPERATORS = TokenSet.create(RubyTokenTypesCore.tAND)
internal val OR_OPERATORS = TokenSet.create(RubyTokenTypesCore.tOR)
internal val TERNARY_OPERATORS = TokenSet.create(RubyTokenTypes.tQUESTION)

internal val AMBIGUOUS_PREFIXES = TokenSet.create(
  RubyElementTypes.DOT_REFERENCE,
  RubyElementTypes.COLON_REFERENCE,
  RubyElementTypes.IDENTIFIER,
  RubyElementTypes.SUPER
)

/** Expressions by precedence climbing: a parse function returns the type it built, or EMPTY_INPUT having built nothing. */
object RubyExpressionParser {
  private val COMMAND_CALLEES = TokenSet.orSet(AMBIGUOUS_PREFIXES, TokenSet.create(FID))
  private val ARGUMENT_STARTS = TokenSet.create(
    tIDENTIFIER, tFID, tCONSTANT, tIVAR, tCVAR, tGVAR, tINTEGER, tFLOAT, tCHARACTER, tSYMBOL, tDSYMBEG, tDSTRING_BEG,
    tSTRING_BEG, tXSTRING_BEG, tWORDS_BEG, tQWORDS_BEG, tSYMBOLS_BEG, tQSYMBOLS_BEG, tREGEXP_BEG, tHEREDOC_ID, tLPAREN,
    tLBRACK, tCOLON3, tLAMBDA, tUMINUS, tUPLUS, tSTAR, tDSTAR, tAMPER, tNOT, tBIT_NOT, kNIL, kSELF, kTRUE, kFALSE,
    k__FILE__, k__LINE__, k__ENCODING__, kDEFINED, kDEF, kCASE, kIF, kUNLESS, kWHILE, kUNTIL, kBEGIN, kSUPER, kYIELD)
  // These operators parse their right operand at their own priority rather than one above it. As a
  // result, `a = b = c` nests as a = (b = c), while `a - b - c` nests as (a - b) - c.
  private val RIGHT_ASSOCIATIVE = TokenSet.create(tASSGN, tOP_ASGN, tQUESTION, tPOW)

  /** Binary operator token to its priority and node type. */
  private val OPERATORS = HashMap<IElementType, Pair<Int, IElementType>>().apply {
    fun op(priority: Int, type: IElementType, vararg tokens: IElementType) = tokens.forEach { put(it, priority to type) }
    op(LP_BOOL_PRIORITY, BOOL_BINARY_EXPRESSION, kAND, kOR)
    op(MATCH_IN_PRIORITY, BOOL_MATCHING_EXPRESSION, kIN, tASSOC) // `x in pattern`, `x => pattern`
    op(ASSIGN_PRIORITY, ASSIGNMENT_EXPRESSION, tASSGN)
    op(ASSIGN_PRIORITY, SELF_ASSIGNMENT_EXPRESSION, tOP_ASGN)
    op(TERNARY_PRIORITY, TERNARY_EXPRESSION, *TERNARY_OPERATORS.types)
    op(RANGE_PRIORITY, RANGE_EXPRESSION, tDOT2, tDOT3)
    op(OR_PRIORITY, BOOL_BINARY_EXPRESSION, *OR_OPERATORS.types)
    op(AND_PRIORITY, BOOL_BINARY_EXPRESSION, *AND_OPERATORS.types)
    op(EQUALITY_PRIORITY, BOOL_BINARY_EXPRESSION, tCMP, tEQ, tEQQ, tNEQ)
    op(EQUALITY_PRIORITY, BOOL_MATCHING_EXPRESSION, tMATCH, tNMATCH)
    op(RELATION_PRIORITY, BOOL_BINARY_EXPRESSION, tLT, tGT, tLEQ, tGEQ)
    op(BIT_OR_XOR_PRIORITY, BIT_EXPRESSION, tBIT_OR, tXOR)
    op(BIT_AND_PRIORITY, BIT_EXPRESSION, tBIT_AND)
    op(SHIFT_PRIORITY, SHIFT_EXPRESSION, tLSHFT, tRSHFT)
    op(ADD_PRIORITY, MATH_BINARY_EXPRESSION, *ADD_OPERATORS.types)
    op(MUL_PRIORITY, MATH_BINARY_EXPRESSION, *MUL_OPERATORS.types)
    op(POW_PRIORITY, MATH_BINARY_EXPRESSION, tPOW)
  }

  /** Prefix operator token to its node type and the priority its operand is parsed at. */
  private val PREFIXES = mapOf(
    tNOT to (BOOL_NEGATIVE_EXPRESSION to UNARY_PRIORITY), kNOT to (BOOL_NEGATIVE_EXPRESSION to LP_NOT_PRIORITY),
    tUMINUS to (NEGATIVE_EXPRESSION to POW_PRIORITY), tMINUS to (NEGATIVE_EXPRESSION to POW_PRIORITY),
    tUPLUS to (NEGATIVE_EXPRESSION to UNARY_PRIORITY), tPLUS to (NEGATIVE_EXPRESSION to UNARY_PRIORITY),
    tBIT_NOT to (BIT_EXPRESSION to UNARY_PRIORITY),
    tDOT2 to (RANGE_EXPRESSION to RANGE_PRIORITY + 1), tDOT3 to (RANGE_EXPRESSION to RANGE_PRIORITY + 1)) // `..5`

  @JvmStatic fun parseExpr(builder: RBuilder): IElementType = parseExpr(builder, ANY_PRIORITY)

  // The minimum DEFINED_PRIORITY (4) stops before `and`/`or` (0), `in`/`=>` matching (3) and
  // command calls (2), but still accepts assignment (5) and every tighter operator.
  @JvmStatic fun parseArg(builder: RBuilder): IElementType = parseExpr(builder, DEFINED_PRIORITY)

  /** Stops before `in`: `case x in Integer then` opens a branch. */
  @JvmStatic fun parseCaseSubject(builder: RBuilder): IElementType = parseExpr(builder, ANY_PRIORITY, false)

  @JvmStatic fun exprWithLeading(builder: RBuilder, marker: PsiBuilder.Marker, leading: IElementType): IElementType =
    climb(builder, marker, leading, ANY_PRIORITY)

  // A `[` counts only after whitespace, so `foo [1]` can open an argument list while `foo[1]`
  // cannot.
  @JvmStatic fun canStartArguments(builder: RBuilder): Boolean =
    builder.compare(ARGUMENT_STARTS) && (!builder.compare(tLBRACK) || builder.isAfterSpace)

  @JvmStatic fun isCommandStart(builder: RBuilder, callee: IElementType): Boolean = callee in COMMAND_CALLEES && canStartArguments(builder)

  // closes `marker` (before the callee) around the arguments, which may be a command (`a b c`), and do block
  @JvmStatic fun parseCommand(builder: RBuilder, marker: PsiBuilder.Marker): IElementType {
    // The marker is closed as CALL before any block is examined, so a block call can precede it
    // and enclose the call.
    builder.parseWithDoReserved { ARGS.parse(it, TokenSet.EMPTY) }
    marker.done(CALL)
    // A `do` is taken only while builder.isDoReserved is false. Otherwise it stays unconsumed and
    // the plain CALL is returned.
    if (!builder.compare(kDO) || builder.isDoReserved) return CALL
    val blockCall = marker.precede()
    BRACE_BLOCK.parse(builder)
    blockCall.done(DO_BLOCK_CALL)
    return PRIMARY.parseWithSinglePrimary(builder, blockCall, DO_BLOCK_CALL) // `end.name` goes on
  }

  // When match is false, the climb stops at `in`. If no operand is found, the marker is dropped,
  // nothing is built, and EMPTY_INPUT propagates to the caller.
  private fun parseExpr(builder: RBuilder, minPriority: Int, match: Boolean = true): IElementType {
    val marker = builder.mark()
    val operand = parseOperand(builder)
    if (operand != EMPTY_INPUT) return climb(builder, marker, operand, minPriority, match)
    marker.drop()
    return operand
  }

  private fun parseOperand(builder: RBuilder): IElementType {
    val (type, priority) = PREFIXES[builder.tokenType] ?: return PRIMARY.parse(builder)
    val marker = builder.mark()
    builder.advanceLexer()
    // The operand is climbed at the prefix's own priority. For example, `not a == b` negates a ==
    // b because 10 ≥ 1, but `not a and b` stops at `and` because 0 < 1. The prefix node is closed
    // even when the operand is empty.
    ErrorMsg.expect(builder, parseExpr(builder, priority))
    marker.done(type)
    return type
  }

  // Owns marker, which stands before the leading operand: each operation closes it and precedes it anew.
  private fun climb(builder: RBuilder, marker: PsiBuilder.Marker, leading: IElementType, minPriority: Int, match: Boolean = true): IElementType {
    var result = leading
    var m = marker
    // Command calls are tried only when the minimum is at most 2. That holds at top level, under
    // `not`, and on the right side of `and`/`or`, whose right operand is parsed at 0 + 1.
    if (minPriority <= COMMAND_CALL_PRIORITY && isCommandStart(builder, result)) {
      result = parseCommand(builder, m)
      // parseCommand has already closed m, so a new marker at the same start lets later operators
      // wrap the call.
      m = m.precede()
    }
    while (true) {
      val op = builder.tokenType
      val (priority, type) = OPERATORS[op] ?: break
      // The loop ends on a looser operator, on `in` when match is false, or on `=`/op-assign after
      // a left side whose type is not in LexicalBNF.LHS. In each case the token is left for the
      // caller.
      if (priority < minPriority || !match && op == kIN || (priority == ASSIGN_PRIORITY && result !in LexicalBNF.LHS)) break
      builder.advanceLexer()
      // Example `a - b * c` at minimum -1: `-` has priority 15, so b is parsed at 16. That inner
      // climb takes `*` (16) and returns MATH_BINARY_EXPRESSION, and the outer marker then closes
      // a - (b * c). Matching operators take a pattern instead of an expression.
      val right = if (priority == MATCH_IN_PRIORITY) Case.parsePattern(builder)
        else parseExpr(builder, if (op in RIGHT_ASSOCIATIVE) priority else priority + 1)
      // A range's right side skips ErrorMsg.expect, so `1..` with nothing after it still builds a
      // RANGE_EXPRESSION.
      if (priority != RANGE_PRIORITY) ErrorMsg.expect(builder, right)
      if (op == tQUESTION) {
        builder.matchIgnoreEOL(tCOLON)
        // The else branch is parsed at TERNARY_PRIORITY, so a nested `c ? d : e` there nests to
        // the right.
        ErrorMsg.expect(builder, parseExpr(builder, TERNARY_PRIORITY))
      }
      // Invariant: m is open before the leading operand. Closing and re-preceding it makes the
      // node just built the left operand of the next operator.
      m.done(type)
      result = type
      m = m.precede()
    }
    m.drop()
    return result
  }
}
