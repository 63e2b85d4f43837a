// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.openapi.util.*;
import com.intellij.psi.tree.*;

public abstract class TreeElement implements ASTNode, LighterASTNode {
  private IElementType type;
  CompositeElement parent;
  TreeElement prev, next;
  TreeElement(IElementType type) { this.type = type; }
  public IElementType getElementType() { return type; }
  public IElementType getTokenType() { return type; }
  public CompositeElement getTreeParent() { return parent; }
  public TreeElement getTreePrev() { return prev; }
  public TreeElement getTreeNext() { return next; }
  public TreeElement getFirstChildNode() { return null; }
  public TreeElement getLastChildNode() { return null; }

  public int getStartOffset() {
    int offset = 0;
    // The offset is recomputed on every call by summing the lengths of preceding siblings up the
    // tree; the platform caches offsets.
    for (TreeElement e = this; e.parent != null; e = e.parent) for (TreeElement c = e.prev; c != null; c = c.prev) offset += c.getTextLength();
    return offset;
  }

  public int getEndOffset() { return getStartOffset() + getTextLength(); }
  public TextRange getTextRange() { return new TextRange(getStartOffset(), getEndOffset()); }
  public String getText() { return getChars().toString(); }
  abstract void appendText(StringBuilder sb);
  public boolean textContains(char c) { return getText().indexOf(c) >= 0; }

  public ASTNode findChildByType(IElementType type) {
    for (TreeElement c = getFirstChildNode(); c != null; c = c.next) if (c.type == type) return c;
    return null;
  }

  public TreeElement findLeafElementAt(int offset) {
    if (offset < 0 || offset >= getTextLength()) return null;
    TreeElement e = this;
    for (TreeElement c = getFirstChildNode(); c != null; ) {
      if (offset < c.getTextLength()) c = (e = c).getFirstChildNode();
      else {
        offset -= c.getTextLength();
        c = c.next;
      }
    }
    return e;
  }
}
