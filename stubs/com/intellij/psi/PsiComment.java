// Stand-in of the IDE platform.
package com.intellij.psi;

import com.intellij.psi.tree.*;

public interface PsiComment extends PsiElement {
  IElementType getTokenType();
}
