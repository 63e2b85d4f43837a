// Stand-in of the IDE platform: a node of the light tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LighterASTNode {
  IElementType getTokenType();
  int getStartOffset();
  int getEndOffset();
}
