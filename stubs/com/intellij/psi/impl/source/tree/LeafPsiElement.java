// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public class LeafPsiElement extends LeafElement implements PsiElement {
  public LeafPsiElement(IElementType type, CharSequence text) { super(type, text); }
  public ASTNode getNode() { return this; }
}
