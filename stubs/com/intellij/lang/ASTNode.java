// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.openapi.util.*;
import com.intellij.psi.*;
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
  ASTNode findChildByType(IElementType type);
  ASTNode findLeafElementAt(int offset);
  PsiElement getPsi();
}
