/*
 * Declares the composite node types the Ruby parser marks, plus the file root, and extends
 * RubyTokenTypes so parse code implementing it sees token and node names unqualified. Plain nodes
 * come from t(); literals come from bound() with the token that opens them; block-like statements
 * and definitions come from stub() with their opening keyword, and the two code blocks from their
 * own stub classes, all gathered in STUB_ELEMENT_TYPES. EMPTY_INPUT is a sentinel that callers
 * such as MRHS and ASSOCS compare by identity.
 */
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

public interface RubyElementTypes extends RubyTokenTypes {
  /**
   * RubyParserDefinition returns this as the file node type, so every parsed file's tree has it at
   * the root.
   */
  IFileElementType FILE = new IFileElementType("RUBY_FILE", RubyLanguage.INSTANCE);
  /** Result of a parse method that built nothing; never a node. */
  IElementType EMPTY_INPUT = t("EMPTY_INPUT");

  IElementType COMPOUND_STATEMENT = t("COMPOUND_STATEMENT"), BODY_STATEMENT = t("BODY_STATEMENT"),
    CONDITION = t("CONDITION");

  /**
   * LexicalBNF.LHS lists several of these, so a primary parsed as one of them can be a
   * multiple-assignment target in MLHS.
   */
  IElementType IDENTIFIER = t("IDENTIFIER"), FID = t("FID"), CONSTANT = t("CONSTANT"),
    PSEUDO_CONSTANT = t("PSEUDO_CONSTANT"), INSTANCE_VARIABLE = t("INSTANCE_VARIABLE"),
    CLASS_VARIABLE = t("CLASS_VARIABLE"), GLOBAL = t("GLOBAL"), INTEGER = t("INTEGER"), FLOAT = t("FLOAT"),
    SYMBOL = t("SYMBOL"), EXPR_SUBST = t("EXPR_SUBST"), HEREDOC_ID = t("HEREDOC_ID"),
    HEREDOC_VALUE = t("HEREDOC_VALUE");

  /**
   * Each bound() literal gets the token that opens it, the same begin tokens Strings.TYPES maps to
   * these string, word and regexp types; STRING_CONCATENATION is what Strings.parse returns for
   * adjacent strings.
   */
  IElementType LIST_OF_EXPRESSIONS = t("LIST_OF_EXPRESSIONS"), CALL = t("CALL"), SUPER = t("SUPER"),
    DOT_REFERENCE = t("DOT_REFERENCE"), COLON_REFERENCE = t("COLON_REFERENCE"), TOP_CONST_REF = t("TOP_CONST_REF"),
    ARRAY_REFERENCE = t("ARRAY_REFERENCE"), ASSOC = t("ASSOC"), ASSOC_LIST = bound("ASSOC_LIST", tLBRACE),
    ARRAY = bound("ARRAY", tLBRACK), STRING = bound("STRING", tDSTRING_BEG),
    NI_STRING = bound("NI_STRING", tSTRING_BEG), X_STRING = bound("X_STRING", tXSTRING_BEG),
    WORDS = bound("WORDS", tWORDS_BEG), NI_WORDS = bound("NI_WORDS", tQWORDS_BEG),
    REGEXP = bound("REGEXP", tREGEXP_BEG), SPLAT_ARGUMENT = t("SPLAT_ARGUMENT"),
    DOUBLE_SPLAT_ARGUMENT = t("DOUBLE_SPLAT_ARGUMENT"), BLOCK_PASS = t("BLOCK_PASS"),
    GROUPED_EXPRESSION = t("GROUPED_EXPRESSION"), STRING_CONCATENATION = t("STRING_CONCATENATION");

  /**
   * MRHS.parseMrhsOrFirst makes an MRHS node only for two or more values; one value keeps its own
   * type.
   */
  IElementType ASSIGNMENT_EXPRESSION = t("ASSIGNMENT_EXPRESSION"),
    SELF_ASSIGNMENT_EXPRESSION = t("SELF_ASSIGNMENT_EXPRESSION"),
    MULTI_ASSIGNMENT_EXPRESSION = t("MULTI_ASSIGNMENT_EXPRESSION"), MLHS = t("MLHS"), MRHS = t("MRHS");

  IElementType MATH_BINARY_EXPRESSION = t("MATH_BINARY_EXPRESSION"),
    BOOL_BINARY_EXPRESSION = t("BOOL_BINARY_EXPRESSION"), BOOL_MATCHING_EXPRESSION = t("BOOL_MATCHING_EXPRESSION"),
    SHIFT_EXPRESSION = t("SHIFT_EXPRESSION"), BIT_EXPRESSION = t("BIT_EXPRESSION"),
    RANGE_EXPRESSION = t("RANGE_EXPRESSION"), TERNARY_EXPRESSION = t("TERNARY_EXPRESSION"),
    NEGATIVE_EXPRESSION = t("NEGATIVE_EXPRESSION"), BOOL_NEGATIVE_EXPRESSION = t("BOOL_NEGATIVE_EXPRESSION"),
    DEFINED_STATEMENT = t("DEFINED_STATEMENT");

  IElementType RETURN_STATEMENT = t("RETURN_STATEMENT"), BREAK_STATEMENT = t("BREAK_STATEMENT"),
    NEXT_STATEMENT = t("NEXT_STATEMENT"), REDO_STATEMENT = t("REDO_STATEMENT"), RETRY_STATEMENT = t("RETRY_STATEMENT"),
    YIELD_STATEMENT = t("YIELD_STATEMENT"), YIELD_CALL = t("YIELD_CALL"), ALIAS_STATEMENT = t("ALIAS_STATEMENT"),
    UNDEF_STATEMENT = t("UNDEF_STATEMENT"), LBEGIN_STATEMENT = t("LBEGIN_STATEMENT"),
    LEND_STATEMENT = t("LEND_STATEMENT");

  /**
   * Statements with a stub() type pass their opening keyword; their inner parts such as
   * ELSIF_BLOCK and WHEN_CASE stay plain.
   */
  IElementType IF_STATEMENT = stub("IF_STATEMENT", kIF), ELSIF_BLOCK = t("ELSIF_BLOCK"), ELSE_BLOCK = t("ELSE_BLOCK"),
    UNLESS_STATEMENT = stub("UNLESS_STATEMENT", kUNLESS), WHILE_STATEMENT = stub("WHILE_STATEMENT", kWHILE),
    UNTIL_STATEMENT = stub("UNTIL_STATEMENT", kUNTIL), FOR_STATEMENT = stub("FOR_STATEMENT", kFOR),
    CASE_STATEMENT = stub("CASE_STATEMENT", kCASE), WHEN_CASE = t("WHEN_CASE"), IN_CASE = t("IN_CASE"),
    RESCUE_BLOCK = t("RESCUE_BLOCK"), ENSURE_BLOCK = t("ENSURE_BLOCK"),
    BEGIN_END_BLOCK_STATEMENT = stub("BEGIN_END_BLOCK_STATEMENT", kBEGIN);

  /**
   * The modifier forms are plain types, grouped in LexicalBNF.MOD_STATEMENTS; their keywords are
   * the separate kIF_MOD-style tokens.
   */
  IElementType IF_MOD_STATEMENT = t("IF_MOD_STATEMENT"), UNLESS_MOD_STATEMENT = t("UNLESS_MOD_STATEMENT"),
    WHILE_MOD_STATEMENT = t("WHILE_MOD_STATEMENT"), UNTIL_MOD_STATEMENT = t("UNTIL_MOD_STATEMENT"),
    RESCUE_MOD_STATEMENT = t("RESCUE_MOD_STATEMENT");

  /**
   * CLASS and OBJECT_CLASS share kCLASS, and METHOD and SINGLETON_METHOD share kDEF, so the
   * keyword alone does not tell these types apart.
   */
  IElementType CLASS = stub("CLASS", kCLASS), OBJECT_CLASS = stub("OBJECT_CLASS", kCLASS),
    MODULE = stub("MODULE", kMODULE), METHOD = stub("METHOD", kDEF), SINGLETON_METHOD = stub("SINGLETON_METHOD", kDEF),
    FUNCTION_ARGUMENT_LIST = t("FUNCTION_ARGUMENT_LIST");
  /** Method parameters written without parentheses. */
  IElementType COMMAND_ARGUMENT_LIST = t("COMMAND_ARGUMENT_LIST");
  IElementType BLOCK_ARGUMENT_LIST = t("BLOCK_ARGUMENT_LIST");

  IElementType BRACE_CODE_BLOCK = new RCodeBlockStubElementType();
  IElementType DO_CODE_BLOCK = new RDoCodeBlockStubElementType();
  IElementType BRACE_BLOCK_CALL = t("BRACE_BLOCK_CALL"), DO_BLOCK_CALL = t("DO_BLOCK_CALL");

  /**
   * Lists every type made by stub() plus the two code blocks, fourteen in all; a new stub type
   * must be added here by hand.
   */
  TokenSet STUB_ELEMENT_TYPES = TokenSet.create(BRACE_CODE_BLOCK, DO_CODE_BLOCK, CLASS, OBJECT_CLASS, MODULE, METHOD,
    SINGLETON_METHOD, IF_STATEMENT, UNLESS_STATEMENT, WHILE_STATEMENT, UNTIL_STATEMENT, CASE_STATEMENT, FOR_STATEMENT,
    BEGIN_END_BLOCK_STATEMENT);

  /**
   * Private interface methods are not inherited, so this copy of RubyTokenTypes.t is needed here.
   */
  private static IElementType t(String debugName) {
    return new RubyElementType(debugName);
  }

  private static IElementType bound(String debugName, IElementType startToken) {
    return new RubyKeywordBoundReparseableElementType(debugName, startToken);
  }

  private static IElementType stub(String debugName, IElementType keyword) {
    return new RubyKeywordBoundReparseableStubElementType(debugName, keyword);
  }
}
