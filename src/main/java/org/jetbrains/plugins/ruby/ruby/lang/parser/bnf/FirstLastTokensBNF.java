/*
 * Gives the set of tokens that may start a statement.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.bnf;

import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

public interface FirstLastTokensBNF extends RubyTokenTypes {
  /**
   * Modifier keywords such as kIF_MOD are absent, so only the leading kIF counts; tDOT2 and tDOT3
   * let a statement open with a range operator, as in `..5`.
   */
  TokenSet tSTMT_FIRST_TOKENS = TokenSet.create(
    tIDENTIFIER, tFID, tCONSTANT, tIVAR, tCVAR, tGVAR,
    tINTEGER, tFLOAT, tCHARACTER, tSYMBOL, tDSYMBEG, tDSTRING_BEG, tSTRING_BEG, tXSTRING_BEG,
    tWORDS_BEG, tQWORDS_BEG, tSYMBOLS_BEG, tQSYMBOLS_BEG, tREGEXP_BEG, tHEREDOC_ID,
    kDEF, kCLASS, kMODULE, kIF, kUNLESS, kWHILE, kUNTIL, kCASE, kFOR, kBEGIN, klBEGIN, klEND,
    kALIAS, kUNDEF, kRETURN, kBREAK, kNEXT, kREDO, kRETRY, kYIELD, kSUPER, kSELF, kNIL, kTRUE, kFALSE,
    kNOT, kDEFINED, k__FILE__, k__LINE__, k__ENCODING__,
    tUMINUS, tUPLUS, tNOT, tBIT_NOT, tSTAR, tDSTAR, tAMPER,
    tLPAREN, tfLPAREN, tLBRACK, tLBRACE, tCOLON3, tLAMBDA, tDOT2, tDOT3);
}
