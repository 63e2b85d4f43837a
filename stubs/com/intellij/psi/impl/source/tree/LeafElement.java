// Stand-in of the IDE platform: a token node.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class LeafElement extends TreeElement {
  private final String text;

  LeafElement(IElementType type, CharSequence text) {
    super(type);
    this.text = text.toString();
  }

  public CharSequence getChars() { return text; }
  void appendText(StringBuilder sb) { sb.append(text); }
  public int getTextLength() { return text.length(); }
  public TreeElement getFirstChildNode() { return null; }
  public TreeElement getLastChildNode() { return null; }
  public PsiElement getPsi() { return (PsiElement)this; }
}
