// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public abstract class LeafElement extends TreeElement {
  private String text;

  LeafElement(IElementType type, CharSequence text) {
    super(type);
    this.text = text.toString();
  }

  public CharSequence getChars() { return text; }
  void appendText(StringBuilder sb) { sb.append(text); }
  public int getTextLength() { return text.length(); }
  public PsiElement getPsi() { return (PsiElement)this; }
}
