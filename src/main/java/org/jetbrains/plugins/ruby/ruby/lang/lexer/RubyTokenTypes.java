/*
 * Holds the token types that the parser code and token sets compare against, one constant per
 * token. Each constant is a separate element type object built once when the interface
 * initializes, so tokens differ by identity and the debug names only label them; kIF_MOD, named
 * "if modifier", has the same source text as kIF. TokenBNF, FirstLastTokensBNF and
 * RubyElementTypes extend this interface to use the names unqualified.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyConstantTokenType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyIdentifierTokenType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyLineCommentTokenType;

/**
 * Extending RubyTokenTypesCore brings tAND and tOR, the && and || tokens, into this interface and
 * every one built on it, which is how TokenBNF can list them in tCONTINUATION_INDENT.
 */
public interface RubyTokenTypes extends RubyTokenTypesCore {
  // keywords
  IElementType kALIAS = t("alias"), kAND = t("and"), kBEGIN = t("begin"), klBEGIN = t("BEGIN"), kBREAK = t("break"),
    kCASE = t("case"), kCLASS = t("class"), kDEF = t("def"), kDEFINED = t("defined?"), kDO = t("do"), kELSE = t("else"),
    kELSIF = t("elsif"), kEND = t("end"), klEND = t("END"), kENSURE = t("ensure"), kFALSE = t("false"), kFOR = t("for"),
    kIF = t("if"), kIF_MOD = t("if modifier"), kIN = t("in"), kMODULE = t("module"), kNEXT = t("next"), kNIL = t("nil"),
    kNOT = t("not"), kOR = t("or"), kREDO = t("redo"), kRESCUE = t("rescue"), kRESCUE_MOD = t("rescue modifier"),
    kRETRY = t("retry"), kRETURN = t("return"), kSELF = t("self"), kSUPER = t("super"), kTHEN = t("then"),
    kTRUE = t("true"), kUNDEF = t("undef"), kUNLESS = t("unless"), kUNLESS_MOD = t("unless modifier"),
    kUNTIL = t("until"), kUNTIL_MOD = t("until modifier"), kWHEN = t("when"), kWHILE = t("while"),
    kWHILE_MOD = t("while modifier"), kYIELD = t("yield"), k__FILE__ = t("__FILE__"), k__LINE__ = t("__LINE__"),
    k__ENCODING__ = t("__ENCODING__");

  // names and variables
  IElementType tIDENTIFIER = new RubyIdentifierTokenType();
  IElementType tFID = t("fid");
  IElementType tCONSTANT = new RubyConstantTokenType();
  IElementType tIVAR = t("instance variable"), tCVAR = t("class variable"), tGVAR = t("global variable");

  // literals
  IElementType tINTEGER = t("integer"), tFLOAT = t("float"), tCHARACTER = t("character"), tSYMBOL = t("symbol");
  /**
   * Strings.TYPES maps this opener to SYMBOL, so a quoted symbol is parsed like a string and
   * closes at tSTRING_END.
   */
  IElementType tDSYMBEG = t(":\"");
  /**
   * Strings.TYPES maps each string, word, symbol-list and regexp opener here to its node type;
   * tSTRING_DBEG opens an interpolation that ends at tSTRING_DEND, and only regexps close with
   * tREGEXP_END.
   */
  IElementType tDSTRING_BEG = t("string begin"), tSTRING_BEG = t("non interpolated string begin"),
    tXSTRING_BEG = t("command string begin"), tSTRING_CONTENT = t("string content"), tSTRING_DBEG = t("#{"),
    tSTRING_DEND = t("interpolation end"), tSTRING_END = t("string end"), tWORDS_BEG = t("%W"), tQWORDS_BEG = t("%w"),
    tSYMBOLS_BEG = t("%I"), tQSYMBOLS_BEG = t("%i"), tREGEXP_BEG = t("regexp begin"), tREGEXP_END = t("regexp end"),
    tHEREDOC_ID = t("heredoc id"), tHEREDOC_CONTENT = t("heredoc content"), tHEREDOC_END = t("heredoc end");

  // operators and punctuation
  IElementType tASSGN = t("="), tOP_ASGN = t("operator assignment"), tMETHOD_ASSGN = t("method ="), tEQ = t("=="),
    tEQQ = t("==="), tNEQ = t("!="), tMATCH = t("=~"), tNMATCH = t("!~"), tLT = t("<"), tGT = t(">"), tLEQ = t("<="),
    tGEQ = t(">="), tCMP = t("<=>"), tPLUS = t("+"), tMINUS = t("-"), tUPLUS = t("unary +"), tUMINUS = t("unary -"),
    tMULT = t("*"), tSTAR = t("splat *"), tPOW = t("**"), tDSTAR = t("double splat **"), tDIV = t("/"), tPERC = t("%"),
    tBIT_AND = t("&"), tAMPER = t("block &"), tBIT_OR = t("|"), tXOR = t("^"), tNOT = t("!"), tBIT_NOT = t("~"),
    tLSHFT = t("<<"), tRSHFT = t(">>"), tDOT = t("."), tANDDOT = t("&."), tCOLON2 = t("::"), tCOLON3 = t("top ::"),
    tDOT2 = t(".."), tDOT3 = t("..."), tQUESTION = t("?"), tCOLON = t(":"), tCOMMA = t(","), tSEMICOLON = t(";"),
    tASSOC = t("=>"), tLAMBDA = t("->"), tLPAREN = t("(");
  /** A call's parenthesis, right after the method name. */
  IElementType tfLPAREN = t("call (");
  /**
   * tRPAREN closes both tLPAREN and tfLPAREN; TokenBNF lists both openers in tLBRACES.
   */
  IElementType tRPAREN = t(")"), tLBRACK = t("["), tRBRACK = t("]"), tLBRACE = t("{"), tRBRACE = t("}");

  // spaces and comments
  IElementType tWHITE_SPACE = t("white space");
  /** A line break where the statement cannot end, as after an operator. */
  IElementType tWHITE_SPACE_WITH_NEWLINE = t("white space with new line");
  /** A line break that ends a statement, with the blank lines after it. */
  IElementType tEOL = t("end of line");
  /**
   * RubyTokenSets.COMMENTS holds both comment tokens, and RubyASTFactory makes a PsiCommentImpl
   * leaf for each.
   */
  IElementType TLINE_COMMENT = new RubyLineCommentTokenType();
  IElementType TBLOCK_COMMENT = t("block comment");

  /**
   * Each call creates a new RubyElementType, so two calls with the same debug name give two
   * different tokens; each token must be declared once and shared.
   */
  private static IElementType t(String debugName) {
    return new RubyElementType(debugName);
  }
}
