// Stand-in of the IDE platform.
package com.intellij.extapi.psi;

import com.intellij.lang.*;
import com.intellij.psi.*;

public class ASTWrapperPsiElement implements PsiElement {
  private ASTNode node;
  public ASTWrapperPsiElement(ASTNode node) { this.node = node; }
  public ASTNode getNode() { return node; }
}
