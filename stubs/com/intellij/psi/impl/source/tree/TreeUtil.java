// Stand-in of the IDE platform: tree helpers.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.TokenSet;

public final class TreeUtil {
  public static ASTNode findParent(ASTNode node, TokenSet types) {
    for (ASTNode p = node.getTreeParent(); p != null; p = p.getTreeParent()) if (types.contains(p.getElementType())) return p;
    return null;
  }
}
