// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.text;

import com.intellij.extapi.psi.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;

public class BlockSupportImpl {
  /** Reparses the leaf, else the smallest reparseable element, else the file; says which. */
  public static String reparse(PsiFile file, int offset, int length, CharSequence newText) {
    // This stub edits the tree in place and returns a label naming the kind of reparse it did,
    // whereas the platform's reparse returns a tree diff to apply.
    TreeElement root = (TreeElement)file.getNode(), leaf = root.findLeafElementAt(length == 0 ? offset - 1 : offset);
    String old = root.getText(), text = old.substring(0, offset) + newText + old.substring(offset + length);
    int end = offset + length, delta = newText.length() - length;
    if (leaf != null && end <= leaf.getEndOffset() && leaf.getElementType() instanceof IReparseableLeafElementType type) {
      TreeElement newLeaf = (TreeElement)type.reparseLeaf(leaf, newText(text, leaf, delta));
      if (newLeaf != null) {
        leaf.getTreeParent().replaceChild(leaf, newLeaf);
        return "leaf reparse: " + type;
      }
    }
    leaf = root.findLeafElementAt(Math.min(offset, old.length() - 1));
    for (CompositeElement node = leaf == null ? null : leaf.getTreeParent(); node != null; node = node.getTreeParent()) {
      if (!(node.getElementType() instanceof IReparseableElementType type) || node.getStartOffset() >= offset || end >= node.getEndOffset()) continue;
      String nodeText = newText(text, node, delta);
      TreeElement newNode = type.isReparseable(node, nodeText, file.getLanguage(), file.getProject()) ? (TreeElement)type.createNode(nodeText) : null;
      if (newNode == null) continue;
      CompositeElement parent = node.getTreeParent();
      parent.replaceChild(node, newNode); // its parse sees the tree around
      newNode.getFirstChildNode();
      if (type.isValidReparse(node, newNode)) return "element reparse: " + type;
      parent.replaceChild(newNode, node);
    }
    ((PsiFileBase)file).setTreeText(text);
    return "full reparse";
  }

  private static String newText(String text, TreeElement node, int delta) {
    return text.substring(node.getStartOffset(), node.getEndOffset() + delta);
  }
}
