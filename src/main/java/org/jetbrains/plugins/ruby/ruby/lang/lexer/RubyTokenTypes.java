package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyConstantTokenType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyIdentifierTokenType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyLineCommentTokenType;

/**
 * Token types produced by RubyLexer.
 */
public interface RubyTokenTypes extends RubyTokenTypesCore {
  // keywords
  IElementType kALIAS = new RubyElementType("alias");
  IElementType kAND = new RubyElementType("and");
  IElementType kBEGIN = new RubyElementType("begin");
  IElementType klBEGIN = new RubyElementType("BEGIN");
  IElementType kBREAK = new RubyElementType("break");
  IElementType kCASE = new RubyElementType("case");
  IElementType kCLASS = new RubyElementType("class");
  IElementType kDEF = new RubyElementType("def");
  IElementType kDEFINED = new RubyElementType("defined?");
  IElementType kDO = new RubyElementType("do");
  IElementType kELSE = new RubyElementType("else");
  IElementType kELSIF = new RubyElementType("elsif");
  IElementType kEND = new RubyElementType("end");
  IElementType klEND = new RubyElementType("END");
  IElementType kENSURE = new RubyElementType("ensure");
  IElementType kFALSE = new RubyElementType("false");
  IElementType kFOR = new RubyElementType("for");
  IElementType kIF = new RubyElementType("if");
  IElementType kIF_MOD = new RubyElementType("if modifier");
  IElementType kIN = new RubyElementType("in");
  IElementType kMODULE = new RubyElementType("module");
  IElementType kNEXT = new RubyElementType("next");
  IElementType kNIL = new RubyElementType("nil");
  IElementType kNOT = new RubyElementType("not");
  IElementType kOR = new RubyElementType("or");
  IElementType kREDO = new RubyElementType("redo");
  IElementType kRESCUE = new RubyElementType("rescue");
  IElementType kRESCUE_MOD = new RubyElementType("rescue modifier");
  IElementType kRETRY = new RubyElementType("retry");
  IElementType kRETURN = new RubyElementType("return");
  IElementType kSELF = new RubyElementType("self");
  IElementType kSUPER = new RubyElementType("super");
  IElementType kTHEN = new RubyElementType("then");
  IElementType kTRUE = new RubyElementType("true");
  IElementType kUNDEF = new RubyElementType("undef");
  IElementType kUNLESS = new RubyElementType("unless");
  IElementType kUNLESS_MOD = new RubyElementType("unless modifier");
  IElementType kUNTIL = new RubyElementType("until");
  IElementType kUNTIL_MOD = new RubyElementType("until modifier");
  IElementType kWHEN = new RubyElementType("when");
  IElementType kWHILE = new RubyElementType("while");
  IElementType kWHILE_MOD = new RubyElementType("while modifier");
  IElementType kYIELD = new RubyElementType("yield");
  IElementType k__FILE__ = new RubyElementType("__FILE__");
  IElementType k__LINE__ = new RubyElementType("__LINE__");
  IElementType k__ENCODING__ = new RubyElementType("__ENCODING__");

  // names and variables
  IElementType tIDENTIFIER = new RubyIdentifierTokenType();
  IElementType tFID = new RubyElementType("fid");
  IElementType tCONSTANT = new RubyConstantTokenType();
  IElementType tIVAR = new RubyElementType("instance variable");
  IElementType tCVAR = new RubyElementType("class variable");
  IElementType tGVAR = new RubyElementType("global variable");

  // literals
  IElementType tINTEGER = new RubyElementType("integer");
  IElementType tFLOAT = new RubyElementType("float");
  IElementType tCHARACTER = new RubyElementType("character");
  IElementType tSYMBOL = new RubyElementType("symbol");
  IElementType tDSYMBEG = new RubyElementType(":\"");
  IElementType tDSTRING_BEG = new RubyElementType("string begin");
  IElementType tSTRING_BEG = new RubyElementType("non interpolated string begin");
  IElementType tXSTRING_BEG = new RubyElementType("command string begin");
  IElementType tSTRING_CONTENT = new RubyElementType("string content");
  IElementType tSTRING_DBEG = new RubyElementType("#{");
  IElementType tSTRING_DEND = new RubyElementType("interpolation end");
  IElementType tSTRING_END = new RubyElementType("string end");
  IElementType tWORDS_BEG = new RubyElementType("%W");
  IElementType tQWORDS_BEG = new RubyElementType("%w");
  IElementType tSYMBOLS_BEG = new RubyElementType("%I");
  IElementType tQSYMBOLS_BEG = new RubyElementType("%i");
  IElementType tREGEXP_BEG = new RubyElementType("regexp begin");
  IElementType tREGEXP_END = new RubyElementType("regexp end");
  IElementType tHEREDOC_ID = new RubyElementType("heredoc id");
  IElementType tHEREDOC_CONTENT = new RubyElementType("heredoc content");
  IElementType tHEREDOC_END = new RubyElementType("heredoc end");

  // operators and punctuation
  IElementType tASSGN = new RubyElementType("=");
  IElementType tOP_ASGN = new RubyElementType("operator assignment");
  IElementType tMETHOD_ASSGN = new RubyElementType("method =");
  IElementType tEQ = new RubyElementType("==");
  IElementType tEQQ = new RubyElementType("===");
  IElementType tNEQ = new RubyElementType("!=");
  IElementType tMATCH = new RubyElementType("=~");
  IElementType tNMATCH = new RubyElementType("!~");
  IElementType tLT = new RubyElementType("<");
  IElementType tGT = new RubyElementType(">");
  IElementType tLEQ = new RubyElementType("<=");
  IElementType tGEQ = new RubyElementType(">=");
  IElementType tCMP = new RubyElementType("<=>");
  IElementType tPLUS = new RubyElementType("+");
  IElementType tMINUS = new RubyElementType("-");
  IElementType tUPLUS = new RubyElementType("unary +");
  IElementType tUMINUS = new RubyElementType("unary -");
  IElementType tMULT = new RubyElementType("*");
  IElementType tSTAR = new RubyElementType("splat *");
  IElementType tPOW = new RubyElementType("**");
  IElementType tDSTAR = new RubyElementType("double splat **");
  IElementType tDIV = new RubyElementType("/");
  IElementType tPERC = new RubyElementType("%");
  IElementType tBIT_AND = new RubyElementType("&");
  IElementType tAMPER = new RubyElementType("block &");
  IElementType tBIT_OR = new RubyElementType("|");
  IElementType tXOR = new RubyElementType("^");
  IElementType tNOT = new RubyElementType("!");
  IElementType tBIT_NOT = new RubyElementType("~");
  IElementType tLSHFT = new RubyElementType("<<");
  IElementType tRSHFT = new RubyElementType(">>");
  IElementType tDOT = new RubyElementType(".");
  IElementType tANDDOT = new RubyElementType("&.");
  IElementType tCOLON2 = new RubyElementType("::");
  IElementType tCOLON3 = new RubyElementType("top ::");
  IElementType tDOT2 = new RubyElementType("..");
  IElementType tDOT3 = new RubyElementType("...");
  IElementType tQUESTION = new RubyElementType("?");
  IElementType tCOLON = new RubyElementType(":");
  IElementType tCOMMA = new RubyElementType(",");
  IElementType tSEMICOLON = new RubyElementType(";");
  IElementType tASSOC = new RubyElementType("=>");
  IElementType tLAMBDA = new RubyElementType("->");
  IElementType tLPAREN = new RubyElementType("(");
  /**
   * The parenthesis of a call, right after the method name with no space between.
   */
  IElementType tfLPAREN = new RubyElementType("call (");
  IElementType tRPAREN = new RubyElementType(")");
  IElementType tLBRACK = new RubyElementType("[");
  IElementType tRBRACK = new RubyElementType("]");
  IElementType tLBRACE = new RubyElementType("{");
  IElementType tRBRACE = new RubyElementType("}");

  // spaces and comments
  IElementType tWHITE_SPACE = new RubyElementType("white space");
  /**
   * A line break where the statement cannot end, as after an operator or a comma.
   */
  IElementType tWHITE_SPACE_WITH_NEWLINE = new RubyElementType("white space with new line");
  /**
   * A line break that ends a statement; blank lines after it belong to the same token.
   */
  IElementType tEOL = new RubyElementType("end of line");
  IElementType TLINE_COMMENT = new RubyLineCommentTokenType();
  IElementType TBLOCK_COMMENT = new RubyElementType("block comment");
}
