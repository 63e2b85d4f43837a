// Stand-in of the IDE platform: hands out alignments by element type.
package com.intellij.formatting.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.psi.tree.IElementType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AlignmentStrategy {
  public Alignment getAlignment(IElementType childType) { return getAlignment(null, childType); }

  public abstract Alignment getAlignment(IElementType parentType, IElementType childType);

  /** One alignment per listed child type, under the given parent type (any parent when null). */
  public static class AlignmentPerTypeStrategy extends AlignmentStrategy {
    private final Map<IElementType, Alignment> myAlignments = new HashMap<>();
    private final IElementType myParentType;
    private final boolean myAllowBackwardShift;
    private final Alignment.Anchor myAnchor;

    public AlignmentPerTypeStrategy(Collection<IElementType> targetTypes, IElementType parentType, boolean allowBackwardShift,
                                    Alignment.Anchor anchor) {
      myParentType = parentType;
      myAllowBackwardShift = allowBackwardShift;
      myAnchor = anchor;
      for (IElementType type : targetTypes) renewAlignment(type);
    }

    @Override
    public Alignment getAlignment(IElementType parentType, IElementType childType) {
      return myParentType != null && parentType != myParentType ? null : myAlignments.get(childType);
    }

    public void renewAlignment(IElementType elementType) {
      myAlignments.put(elementType, Alignment.createAlignment(myAllowBackwardShift, myAnchor));
    }
  }
}
