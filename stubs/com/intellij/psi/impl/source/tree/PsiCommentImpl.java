// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public class PsiCommentImpl extends LeafPsiElement implements PsiComment {
  public PsiCommentImpl(IElementType type, CharSequence text) { super(type, text); }
}
