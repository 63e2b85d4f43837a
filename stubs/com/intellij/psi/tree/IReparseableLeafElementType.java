// Stand-in of the IDE platform.
package com.intellij.psi.tree;

import com.intellij.lang.*;

public interface IReparseableLeafElementType {
  ASTNode reparseLeaf(ASTNode leaf, CharSequence newText);
}
