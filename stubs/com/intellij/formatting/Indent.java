// Stand-in of the IDE platform: the indent of a block relative to its parent.
package com.intellij.formatting;

public final class Indent {
  public enum Type { NONE, ABSOLUTE_NONE, NORMAL, CONTINUATION, CONTINUATION_WITHOUT_FIRST, SPACES }

  private final Type myType;
  private final boolean myRelative;
  private final boolean myEnforce;
  private final int mySpaces;

  private Indent(Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren, int spaces) {
    myType = type;
    myRelative = relativeToDirectParent;
    myEnforce = enforceIndentToChildren;
    mySpaces = spaces;
  }

  public Type getType() { return myType; }

  public boolean isRelativeToDirectParent() { return myRelative; }

  public boolean isEnforceIndentToChildren() { return myEnforce; }

  /** Stand-in: the number of spaces of a SPACES indent. */
  public int getSpaces() { return mySpaces; }

  public static Indent getIndent(Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    return new Indent(type, relativeToDirectParent, enforceIndentToChildren, 0);
  }

  public static Indent getNoneIndent() { return getIndent(Type.NONE, false, false); }

  public static Indent getAbsoluteNoneIndent() { return getIndent(Type.ABSOLUTE_NONE, false, false); }

  public static Indent getNormalIndent() { return getNormalIndent(false); }

  public static Indent getNormalIndent(boolean relativeToDirectParent) { return getIndent(Type.NORMAL, relativeToDirectParent, false); }

  public static Indent getContinuationIndent() { return getContinuationIndent(false); }

  public static Indent getContinuationIndent(boolean relativeToDirectParent) {
    return getIndent(Type.CONTINUATION, relativeToDirectParent, false);
  }

  public static Indent getContinuationWithoutFirstIndent() { return getContinuationWithoutFirstIndent(false); }

  public static Indent getContinuationWithoutFirstIndent(boolean relativeToDirectParent) {
    return getIndent(Type.CONTINUATION_WITHOUT_FIRST, relativeToDirectParent, false);
  }

  public static Indent getSpaceIndent(int spaces) { return getSpaceIndent(spaces, false); }

  public static Indent getSpaceIndent(int spaces, boolean relativeToDirectParent) {
    return new Indent(Type.SPACES, relativeToDirectParent, false, spaces);
  }
}
