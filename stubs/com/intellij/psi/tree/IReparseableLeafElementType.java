// Stand-in of the IDE platform: a token type reparseable alone.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface IReparseableLeafElementType {
  ASTNode reparseLeaf(ASTNode leaf, CharSequence newText);
}
