// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.*;

public class LazyParseableElement extends CompositeElement {
  private CharSequence text;

  /** A null text: the tree builder adds the children. */
  public LazyParseableElement(ILazyParseableElementType type, CharSequence text) {
    super(type);
    this.text = text;
  }

  public TreeElement getFirstChildNode() {
    if (text != null) {
      // Unlike the platform, parsing takes no lock and never checks the parsed text length.
      TreeElement contents = (TreeElement)((ILazyParseableElementType)getElementType()).parseContents(this);
      text = null;
      if (contents != null) rawAddChildren(contents);
    }
    return super.getFirstChildNode();
  }

  public int getTextLength() { return text != null ? text.length() : super.getTextLength(); }

  void appendText(StringBuilder sb) { if (text != null) sb.append(text); else super.appendText(sb); }
}
