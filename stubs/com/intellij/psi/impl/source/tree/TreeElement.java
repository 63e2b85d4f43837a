// Stand-in of the IDE platform: a tree node (also a light-tree node).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.*;

import java.util.*;

public abstract class TreeElement implements ASTNode, LighterASTNode {
  private final IElementType type;
  CompositeElement parent;
  TreeElement prev, next;
  TreeElement(IElementType type) { this.type = type; }
  public IElementType getElementType() { return type; }
  public IElementType getTokenType() { return type; }
  public CompositeElement getTreeParent() { return parent; }
  public TreeElement getTreePrev() { return prev; }
  public TreeElement getTreeNext() { return next; }
  public abstract TreeElement getFirstChildNode();

  public int getStartOffset() {
    int offset = 0;
    for (TreeElement e = this; e.parent != null; e = e.parent) {
      for (TreeElement c = e.prev; c != null; c = c.prev) offset += c.getTextLength();
    }
    return offset;
  }

  public int getEndOffset() { return getStartOffset() + getTextLength(); }
  public TextRange getTextRange() { return new TextRange(getStartOffset(), getEndOffset()); }
  public String getText() { return getChars().toString(); }
  abstract void appendText(StringBuilder sb);
  public boolean textContains(char c) { return getText().indexOf(c) >= 0; }

  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> children = new ArrayList<>();
    for (TreeElement c = getFirstChildNode(); c != null; c = c.next) if (filter == null || filter.contains(c.type)) children.add(c);
    return children.toArray(new ASTNode[0]);
  }

  public ASTNode findChildByType(IElementType type) {
    ASTNode[] children = getChildren(TokenSet.create(type));
    return children.length == 0 ? null : children[0];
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
