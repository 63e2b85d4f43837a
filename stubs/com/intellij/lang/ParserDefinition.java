// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.lexer.*;
import com.intellij.openapi.project.*;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public interface ParserDefinition {
  Lexer createLexer(Project project);
  PsiParser createParser(Project project);
  IFileElementType getFileNodeType();
  /**
   * Abstract here; the platform's default returns TokenSet.WHITE_SPACE.
   */
  TokenSet getWhitespaceTokens();
  TokenSet getCommentTokens();
  TokenSet getStringLiteralElements();
  PsiElement createElement(ASTNode node);
  PsiFile createFile(FileViewProvider viewProvider);
}
