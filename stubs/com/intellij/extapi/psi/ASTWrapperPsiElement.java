// Stand-in of the IDE platform: a plain PSI element over a node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public class ASTWrapperPsiElement implements PsiElement {
  private final ASTNode node;
  public ASTWrapperPsiElement(ASTNode node) { this.node = node; }
  public ASTNode getNode() { return node; }
}
