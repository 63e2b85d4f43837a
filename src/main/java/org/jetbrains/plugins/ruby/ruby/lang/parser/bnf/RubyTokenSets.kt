/*
 * Token sets shared by the parser definition, AST factory and parse code; @JvmStatic gives Java
 * callers static getters such as getWHITESPACES().
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.bnf

import com.intellij.psi.tree.TokenSet
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes

object RubyTokenSets {
  /**
   * Either a line end or a semicolon ends a statement.
   */
  @JvmStatic val TTERM_TOKENS: TokenSet = TokenSet.create(RubyTokenTypes.tEOL, RubyTokenTypes.tSEMICOLON)
  @JvmStatic val TSEMICOLONS: TokenSet = TokenSet.create(RubyTokenTypes.tSEMICOLON)
  @JvmStatic val TMOD_KEYWORDS: TokenSet = TokenSet.create(RubyTokenTypes.kIF_MOD, RubyTokenTypes.kUNLESS_MOD,
    RubyTokenTypes.kWHILE_MOD, RubyTokenTypes.kUNTIL_MOD, RubyTokenTypes.kRESCUE_MOD)
  /** The whitespace tokens of the parser definition; tEOL is not one of them. */
  @JvmStatic val WHITESPACES: TokenSet = TokenSet.create(RubyTokenTypes.tWHITE_SPACE, RubyTokenTypes.tWHITE_SPACE_WITH_NEWLINE)
  @JvmStatic val COMMENTS: TokenSet = TokenSet.create(RubyTokenTypes.TLINE_COMMENT, RubyTokenTypes.TBLOCK_COMMENT)
  /**
   * Since tEOL is in neither part, this union does not contain it.
   */
  @JvmStatic val TWHITESPACES_OR_COMMENTS: TokenSet = TokenSet.orSet(WHITESPACES, COMMENTS)
}
