// Stand-in of the IDE platform: null-safe PSI helpers.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class PsiUtilCore {
  public static IElementType getElementType(PsiElement element) { return element == null ? null : getElementType(element.getNode()); }
  public static IElementType getElementType(ASTNode node) { return node == null ? null : node.getElementType(); }
}
