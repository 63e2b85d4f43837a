// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public class CompositeElement extends TreeElement {
  private TreeElement first, last;
  private int length = -1;
  private PsiElement psi;
  public CompositeElement(IElementType type) { super(type); }
  public TreeElement getFirstChildNode() { return first; }
  public TreeElement getLastChildNode() { return getFirstChildNode() == null ? null : last; }

  public int getTextLength() {
    if (length < 0) {
      length = 0;
      for (TreeElement c = getFirstChildNode(); c != null; c = c.next) length += c.getTextLength();
    }
    return length;
  }

  public CharSequence getChars() {
    StringBuilder sb = new StringBuilder();
    appendText(sb);
    return sb;
  }

  void appendText(StringBuilder sb) { for (TreeElement c = getFirstChildNode(); c != null; c = c.next) c.appendText(sb); }

  public void rawAddChildren(TreeElement node) {
    node.prev = last;
    if (last == null) first = node; else last.next = node;
    for (; node != null; node = node.next) (last = node).parent = this;
    changed();
  }

  /**
   * This relinks the nodes directly and sends no tree change events, unlike the platform.
   */
  public void replaceChild(TreeElement o, TreeElement n) {
    n.parent = this;
    if ((n.prev = o.prev) == null) first = n; else n.prev.next = n;
    if ((n.next = o.next) == null) last = n; else n.next.prev = n;
    o.parent = null;
    o.prev = o.next = null;
    changed();
  }

  private void changed() { for (CompositeElement e = this; e != null; e = e.parent) e.length = -1; }

  public void setPsi(PsiElement psi) { this.psi = psi; }

  public PsiElement getPsi() {
    if (psi == null) psi = this instanceof PsiElement p ? p : LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage()).createElement(this);
    return psi;
  }
}
