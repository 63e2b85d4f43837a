// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.psi.tree.*;

public interface LighterASTNode {
  IElementType getTokenType();
  int getStartOffset();
  int getEndOffset();
}
