package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing

import com.intellij.psi.tree.TokenSet

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypesCore
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes

/**
 * Sits below LP_BOOL_PRIORITY (0), the lowest level defined here.
 */
internal const val ANY_PRIORITY = -1
/**
 * Levels run consecutively from 0, and a higher number binds tighter. Each one is the previous
 * plus one, so inserting a level shifts every level after it. For example, ASSIGN_PRIORITY is 5,
 * MUL_PRIORITY 16 and UNARY_PRIORITY 19.
 */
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
/**
 * Set below POW_PRIORITY, so ** binds tighter than unary minus.
 */
private const val UMINUS_PRIORITY = MUL_PRIORITY + 1            // unary -
private const val POW_PRIORITY = UMINUS_PRIORITY + 1            // **, right associativity
private const val UNARY_PRIORITY = POW_PRIORITY + 1             // +, - for numerical operands, left associativity

internal val MUL_OPEARTORS = TokenSet.create(RubyTokenTypes.tMULT, RubyTokenTypes.tDIV, RubyTokenTypes.tPERC)
/**
 * Mixes the unary tokens tUPLUS and tUMINUS with binary + and -.
 */
internal val ADD_OPERATORS = TokenSet.create(RubyTokenTypes.tPLUS, RubyTokenTypes.tMINUS, RubyTokenTypes.tUPLUS, RubyTokenTypes.tUMINUS)
internal val AND_OPERATORS = TokenSet.create(RubyTokenTypesCore.tAND)
internal val OR_OPERATORS = TokenSet.create(RubyTokenTypesCore.tOR)
internal val TERNARY_OPERATORS = TokenSet.create(RubyTokenTypes.tQUESTION)

/**
 * Holds element types rather than lexer tokens, unlike the operator sets above.
 */
internal val AMBIGUOUS_PREFIXES = TokenSet.create(
  RubyElementTypes.DOT_REFERENCE,
  RubyElementTypes.COLON_REFERENCE,
  RubyElementTypes.IDENTIFIER,
  RubyElementTypes.SUPER
)
