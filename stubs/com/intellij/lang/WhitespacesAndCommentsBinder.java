// Stand-in of the IDE platform: binds edge whitespace.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  /** The edge's index in tokens: 0 puts them all after the edge, tokens.size() all before it. */
  int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge);
}
