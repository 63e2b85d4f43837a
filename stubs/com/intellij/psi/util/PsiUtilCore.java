// Stand-in of the IDE platform.
package com.intellij.psi.util;

import com.intellij.lang.*;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public class PsiUtilCore {
  /**
   * This stub always goes through getNode, while the platform takes a stub-based element's type
   * from its stub.
   */
  public static IElementType getElementType(PsiElement element) { return element == null ? null : getElementType(element.getNode()); }
  public static IElementType getElementType(ASTNode node) { return node == null ? null : node.getElementType(); }
}
