// Stand-in of the IDE platform: a syntax tree node.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.*;

public interface ASTNode {
  IElementType getElementType();
  String getText();
  CharSequence getChars();
  boolean textContains(char c);
  int getStartOffset();
  int getTextLength();
  TextRange getTextRange();
  ASTNode getTreeParent();
  ASTNode getFirstChildNode();
  ASTNode getLastChildNode();
  ASTNode getTreeNext();
  ASTNode getTreePrev();
  ASTNode[] getChildren(TokenSet filter);
  ASTNode findChildByType(IElementType type);
  ASTNode findLeafElementAt(int offset);
  PsiElement getPsi();
}
