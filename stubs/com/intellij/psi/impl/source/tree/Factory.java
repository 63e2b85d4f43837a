// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public class Factory {
  public static LeafElement createSingleLeafElement(IElementType type, CharSequence buffer, int start, int end, Object table, PsiManager manager) {
    // The table and manager arguments are ignored here.
    return ASTFactory.leaf(type, buffer.subSequence(start, end));
  }
}
