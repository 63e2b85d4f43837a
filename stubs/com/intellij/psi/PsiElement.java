// Stand-in of the IDE platform.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.project.*;
import com.intellij.openapi.util.*;

public interface PsiElement {
  ASTNode getNode();
  private static PsiElement psi(ASTNode node) { return node == null ? null : node.getPsi(); }
  default PsiElement getParent() { return psi(getNode().getTreeParent()); }
  default PsiElement getFirstChild() { return psi(getNode().getFirstChildNode()); }
  default PsiElement getLastChild() { return psi(getNode().getLastChildNode()); }
  default PsiElement getNextSibling() { return psi(getNode().getTreeNext()); }
  default PsiElement getPrevSibling() { return psi(getNode().getTreePrev()); }
  default String getText() { return getNode().getText(); }
  default boolean textMatches(CharSequence text) { return getText().contentEquals(text); }
  default int getTextLength() { return getNode().getTextLength(); }
  default TextRange getTextRange() { return getNode().getTextRange(); }

  default PsiFile getContainingFile() {
    ASTNode root = getNode();
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root.getPsi() instanceof PsiFile f ? f : null;
  }

  /**
   * This is always the default project, whatever file holds the element, unlike the platform.
   */
  default Project getProject() { return ProjectManager.getInstance().getDefaultProject(); }
  default PsiManager getManager() { return PsiManager.getInstance(getProject()); }
  default Language getLanguage() { return getNode().getElementType().getLanguage(); }
  default PsiElement getContext() { return getParent(); }
}
