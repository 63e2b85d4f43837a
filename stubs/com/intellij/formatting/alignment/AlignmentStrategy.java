// Stand-in of the IDE platform: hands out alignments by element type.
package com.intellij.formatting.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.psi.tree.IElementType;

public abstract class AlignmentStrategy {
  public Alignment getAlignment(IElementType childType) { return getAlignment(null, childType); }

  public abstract Alignment getAlignment(IElementType parentType, IElementType childType);
}
