// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;

public class LanguageTokenSeparatorGenerators extends LanguageExtension<TokenSeparatorGenerator> {
  public static final LanguageTokenSeparatorGenerators INSTANCE = new LanguageTokenSeparatorGenerators();
  private LanguageTokenSeparatorGenerators() { super("com.intellij.lang.tokenSeparatorGenerator"); }

  public static class DefaultTokenSeparatorGenerator implements TokenSeparatorGenerator {
    public ASTNode generateWhitespaceBetweenTokens(ASTNode left, ASTNode right) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(left.getElementType().getLanguage());
      // Only a comment on the left gets a newline, never a space; the platform asks
      // spaceExistenceTypeBetweenTokens.
      return definition != null && definition.getCommentTokens().contains(left.getElementType()) ? createNewLine(left, right) : null;
    }

    protected LeafElement createNewLine(ASTNode left, ASTNode right) {
      return Factory.createSingleLeafElement(TokenType.WHITE_SPACE, "\n", 0, 1, null, right.getTreeParent().getPsi().getManager());
    }
  }
}
