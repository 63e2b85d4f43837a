// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.psi.tree.*;

public class TreeUtil {
  public static ASTNode findParent(ASTNode node, TokenSet types) {
    for (ASTNode p = node.getTreeParent(); p != null; p = p.getTreeParent()) if (types.contains(p.getElementType())) return p;
    return null;
  }
}
