// Stand-in of the IDE platform: makes single detached leaves.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;

public final class Factory {
  public static LeafElement createSingleLeafElement(IElementType type, CharSequence buffer, int start, int end, Object table, PsiManager manager) {
    return ASTFactory.leaf(type, buffer.subSequence(start, end));
  }
}
