/*
 * Token sets of brackets, assignments and line-continuing operators, built on the RubyTokenTypes
 * constants.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.bnf;

import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

public interface TokenBNF extends RubyTokenTypes {
  /**
   * tfLPAREN counts as an opening bracket beside tLPAREN; tRBRACES has one closer, tRPAREN, for
   * both.
   */
  TokenSet tLBRACES = TokenSet.create(tLBRACE, tLPAREN, tfLPAREN, tLBRACK);
  TokenSet tRBRACES = TokenSet.create(tRBRACE, tRPAREN, tRBRACK);
  /**
   * tOP_ASGNS is the one-member subset of this set for compound assignments.
   */
  TokenSet tASSGNS = TokenSet.create(tASSGN, tOP_ASGN);
  TokenSet tOP_ASGNS = TokenSet.create(tOP_ASGN);
  /** Tokens after which a new line gets continuation indent. */
  TokenSet tCONTINUATION_INDENT = TokenSet.orSet(TokenSet.create(
    tPLUS, tMINUS, tMULT, tDIV, tPERC, tPOW,
    tEQ, tEQQ, tNEQ, tMATCH, tNMATCH, tLT, tGT, tLEQ, tGEQ, tCMP,
    tAND, tOR, kAND, kOR, tBIT_AND, tBIT_OR, tXOR, tLSHFT, tRSHFT, tDOT2, tDOT3,
    tASSOC, tCOMMA, tQUESTION, tCOLON, tDOT, tANDDOT), tASSGNS, tLBRACES);
}
