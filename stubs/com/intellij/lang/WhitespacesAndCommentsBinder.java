// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.psi.tree.*;
import java.util.*;

public interface WhitespacesAndCommentsBinder {
  /** The edge's index in tokens. */
  int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge);
}
