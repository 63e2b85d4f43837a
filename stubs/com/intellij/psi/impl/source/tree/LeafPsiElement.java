// Stand-in of the IDE platform: a leaf that is its own PSI.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends LeafElement implements PsiElement {
  public LeafPsiElement(IElementType type, CharSequence text) { super(type, text); }
  public ASTNode getNode() { return this; }
}
