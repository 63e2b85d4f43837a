package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.types.RCodeBlockStubElementType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.types.RDoCodeBlockStubElementType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.types.RubyKeywordBoundReparseableStubElementType;

/**
 * Element types of the Ruby tree.
 */
public interface RubyElementTypes extends RubyTokenTypes {
  IFileElementType FILE = new IFileElementType("RUBY_FILE", RubyLanguage.INSTANCE);
  /** Result of a parse method that built nothing; never a node. */
  IElementType EMPTY_INPUT = new RubyElementType("EMPTY_INPUT");

  IElementType COMPOUND_STATEMENT = new RubyElementType("COMPOUND_STATEMENT");
  IElementType BODY_STATEMENT = new RubyElementType("BODY_STATEMENT");
  IElementType CONDITION = new RubyElementType("CONDITION");

  IElementType IDENTIFIER = new RubyElementType("IDENTIFIER");
  IElementType FID = new RubyElementType("FID");
  IElementType CONSTANT = new RubyElementType("CONSTANT");
  IElementType PSEUDO_CONSTANT = new RubyElementType("PSEUDO_CONSTANT");
  IElementType INSTANCE_VARIABLE = new RubyElementType("INSTANCE_VARIABLE");
  IElementType CLASS_VARIABLE = new RubyElementType("CLASS_VARIABLE");
  IElementType GLOBAL = new RubyElementType("GLOBAL");
  IElementType INTEGER = new RubyElementType("INTEGER");
  IElementType FLOAT = new RubyElementType("FLOAT");
  IElementType SYMBOL = new RubyElementType("SYMBOL");
  IElementType EXPR_SUBST = new RubyElementType("EXPR_SUBST");
  IElementType HEREDOC_ID = new RubyElementType("HEREDOC_ID");
  IElementType HEREDOC_VALUE = new RubyElementType("HEREDOC_VALUE");

  IElementType LIST_OF_EXPRESSIONS = new RubyElementType("LIST_OF_EXPRESSIONS");
  IElementType CALL = new RubyElementType("CALL");
  IElementType SUPER = new RubyElementType("SUPER");
  IElementType DOT_REFERENCE = new RubyElementType("DOT_REFERENCE");
  IElementType COLON_REFERENCE = new RubyElementType("COLON_REFERENCE");
  IElementType TOP_CONST_REF = new RubyElementType("TOP_CONST_REF");
  IElementType ARRAY_REFERENCE = new RubyElementType("ARRAY_REFERENCE");
  IElementType ASSOC = new RubyElementType("ASSOC");
  IElementType ASSOC_LIST = new RubyKeywordBoundReparseableElementType("ASSOC_LIST", tLBRACE);
  IElementType ARRAY = new RubyKeywordBoundReparseableElementType("ARRAY", tLBRACK);
  IElementType STRING = new RubyKeywordBoundReparseableElementType("STRING", tDSTRING_BEG);
  IElementType NI_STRING = new RubyKeywordBoundReparseableElementType("NI_STRING", tSTRING_BEG);
  IElementType X_STRING = new RubyKeywordBoundReparseableElementType("X_STRING", tXSTRING_BEG);
  IElementType WORDS = new RubyKeywordBoundReparseableElementType("WORDS", tWORDS_BEG);
  IElementType NI_WORDS = new RubyKeywordBoundReparseableElementType("NI_WORDS", tQWORDS_BEG);
  IElementType REGEXP = new RubyKeywordBoundReparseableElementType("REGEXP", tREGEXP_BEG);
  IElementType SPLAT_ARGUMENT = new RubyElementType("SPLAT_ARGUMENT");
  IElementType DOUBLE_SPLAT_ARGUMENT = new RubyElementType("DOUBLE_SPLAT_ARGUMENT");
  IElementType BLOCK_PASS = new RubyElementType("BLOCK_PASS");
  IElementType GROUPED_EXPRESSION = new RubyElementType("GROUPED_EXPRESSION");

  IElementType ASSIGNMENT_EXPRESSION = new RubyElementType("ASSIGNMENT_EXPRESSION");
  IElementType SELF_ASSIGNMENT_EXPRESSION = new RubyElementType("SELF_ASSIGNMENT_EXPRESSION");
  IElementType MULTI_ASSIGNMENT_EXPRESSION = new RubyElementType("MULTI_ASSIGNMENT_EXPRESSION");
  IElementType MLHS = new RubyElementType("MLHS");
  IElementType MRHS = new RubyElementType("MRHS");

  IElementType MATH_BINARY_EXPRESSION = new RubyElementType("MATH_BINARY_EXPRESSION");
  IElementType BOOL_BINARY_EXPRESSION = new RubyElementType("BOOL_BINARY_EXPRESSION");
  IElementType BOOL_MATCHING_EXPRESSION = new RubyElementType("BOOL_MATCHING_EXPRESSION");
  IElementType SHIFT_EXPRESSION = new RubyElementType("SHIFT_EXPRESSION");
  IElementType BIT_EXPRESSION = new RubyElementType("BIT_EXPRESSION");
  IElementType RANGE_EXPRESSION = new RubyElementType("RANGE_EXPRESSION");
  IElementType TERNARY_EXPRESSION = new RubyElementType("TERNARY_EXPRESSION");
  IElementType NEGATIVE_EXPRESSION = new RubyElementType("NEGATIVE_EXPRESSION");
  IElementType BOOL_NEGATIVE_EXPRESSION = new RubyElementType("BOOL_NEGATIVE_EXPRESSION");
  IElementType DEFINED_STATEMENT = new RubyElementType("DEFINED_STATEMENT");

  IElementType RETURN_STATEMENT = new RubyElementType("RETURN_STATEMENT");
  IElementType BREAK_STATEMENT = new RubyElementType("BREAK_STATEMENT");
  IElementType NEXT_STATEMENT = new RubyElementType("NEXT_STATEMENT");
  IElementType REDO_STATEMENT = new RubyElementType("REDO_STATEMENT");
  IElementType RETRY_STATEMENT = new RubyElementType("RETRY_STATEMENT");
  IElementType YIELD_STATEMENT = new RubyElementType("YIELD_STATEMENT");
  IElementType YIELD_CALL = new RubyElementType("YIELD_CALL");
  IElementType ALIAS_STATEMENT = new RubyElementType("ALIAS_STATEMENT");
  IElementType UNDEF_STATEMENT = new RubyElementType("UNDEF_STATEMENT");
  IElementType LBEGIN_STATEMENT = new RubyElementType("LBEGIN_STATEMENT");
  IElementType LEND_STATEMENT = new RubyElementType("LEND_STATEMENT");

  IElementType IF_STATEMENT = new RubyKeywordBoundReparseableStubElementType("IF_STATEMENT", kIF);
  IElementType ELSIF_BLOCK = new RubyElementType("ELSIF_BLOCK");
  IElementType ELSE_BLOCK = new RubyElementType("ELSE_BLOCK");
  IElementType UNLESS_STATEMENT = new RubyKeywordBoundReparseableStubElementType("UNLESS_STATEMENT", kUNLESS);
  IElementType WHILE_STATEMENT = new RubyKeywordBoundReparseableStubElementType("WHILE_STATEMENT", kWHILE);
  IElementType UNTIL_STATEMENT = new RubyKeywordBoundReparseableStubElementType("UNTIL_STATEMENT", kUNTIL);
  IElementType FOR_STATEMENT = new RubyKeywordBoundReparseableStubElementType("FOR_STATEMENT", kFOR);
  IElementType CASE_STATEMENT = new RubyKeywordBoundReparseableStubElementType("CASE_STATEMENT", kCASE);
  IElementType WHEN_CASE = new RubyElementType("WHEN_CASE");
  IElementType IN_CASE = new RubyElementType("IN_CASE");
  IElementType RESCUE_BLOCK = new RubyElementType("RESCUE_BLOCK");
  IElementType ENSURE_BLOCK = new RubyElementType("ENSURE_BLOCK");
  IElementType BEGIN_END_BLOCK_STATEMENT = new RubyKeywordBoundReparseableStubElementType("BEGIN_END_BLOCK_STATEMENT", kBEGIN);

  IElementType IF_MOD_STATEMENT = new RubyElementType("IF_MOD_STATEMENT");
  IElementType UNLESS_MOD_STATEMENT = new RubyElementType("UNLESS_MOD_STATEMENT");
  IElementType WHILE_MOD_STATEMENT = new RubyElementType("WHILE_MOD_STATEMENT");
  IElementType UNTIL_MOD_STATEMENT = new RubyElementType("UNTIL_MOD_STATEMENT");
  IElementType RESCUE_MOD_STATEMENT = new RubyElementType("RESCUE_MOD_STATEMENT");

  IElementType CLASS = new RubyKeywordBoundReparseableStubElementType("CLASS", kCLASS);
  IElementType OBJECT_CLASS = new RubyKeywordBoundReparseableStubElementType("OBJECT_CLASS", kCLASS);
  IElementType MODULE = new RubyKeywordBoundReparseableStubElementType("MODULE", kMODULE);
  IElementType METHOD = new RubyKeywordBoundReparseableStubElementType("METHOD", kDEF);
  IElementType SINGLETON_METHOD = new RubyKeywordBoundReparseableStubElementType("SINGLETON_METHOD", kDEF);
  IElementType FUNCTION_ARGUMENT_LIST = new RubyElementType("FUNCTION_ARGUMENT_LIST");
  /** Method parameters written without parentheses. */
  IElementType COMMAND_ARGUMENT_LIST = new RubyElementType("COMMAND_ARGUMENT_LIST");
  IElementType BLOCK_ARGUMENT_LIST = new RubyElementType("BLOCK_ARGUMENT_LIST");

  IElementType BRACE_CODE_BLOCK = new RCodeBlockStubElementType();
  IElementType DO_CODE_BLOCK = new RDoCodeBlockStubElementType();
  IElementType BRACE_BLOCK_CALL = new RubyElementType("BRACE_BLOCK_CALL");
  IElementType DO_BLOCK_CALL = new RubyElementType("DO_BLOCK_CALL");

  TokenSet STUB_ELEMENT_TYPES = TokenSet.create(BRACE_CODE_BLOCK, DO_CODE_BLOCK, CLASS, OBJECT_CLASS, MODULE, METHOD,
    SINGLETON_METHOD, IF_STATEMENT, UNLESS_STATEMENT, WHILE_STATEMENT, UNTIL_STATEMENT, CASE_STATEMENT, FOR_STATEMENT,
    BEGIN_END_BLOCK_STATEMENT);
}
