/*
 * Picks the leaf class for whitespace and comment tokens and returns null for every other token
 * type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTFactory;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiWhiteSpace;

/** Whitespace, newline and tEOL leaves are whitespace PSI, comments are comment PSI. */
public class RubyASTFactory extends ASTFactory {
  /**
   * tEOL is joined here since WHITESPACES omits it for the parser, yet its leaves are still
   * whitespace PSI in the tree.
   */
  private static final TokenSet SPACES = TokenSet.orSet(RubyTokenSets.getWHITESPACES(), TokenSet.create(RubyTokenTypes.tEOL));

  @Override
  public LeafElement createLeaf(IElementType type, CharSequence text) {
    if (SPACES.contains(type)) return new RubyPsiWhiteSpace(type, text);
    if (RubyTokenSets.getCOMMENTS().contains(type)) return new PsiCommentImpl(type, text);
    return null;
  }
}
