// Stand-in of the IDE platform: the indent of a block relative to its parent.
package com.intellij.formatting;

/** Stand-in: getSpaces is the width of a SPACES indent. */
public record Indent(Type getType, boolean isRelativeToDirectParent, boolean isEnforceIndentToChildren, int getSpaces) {
  public enum Type { NONE, ABSOLUTE_NONE, NORMAL, CONTINUATION, CONTINUATION_WITHOUT_FIRST, SPACES }

  public static Indent getIndent(Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    return new Indent(type, relativeToDirectParent, enforceIndentToChildren, 0);
  }

  public static Indent getNoneIndent() { return getIndent(Type.NONE, false, false); }

  /**
   * Absolute none is a separate type here, whereas the platform keeps type NONE and marks the
   * indent absolute, so comparisons against getType differ.
   */
  public static Indent getAbsoluteNoneIndent() { return getIndent(Type.ABSOLUTE_NONE, false, false); }

  public static Indent getNormalIndent() { return getNormalIndent(false); }

  public static Indent getNormalIndent(boolean relativeToDirectParent) { return getIndent(Type.NORMAL, relativeToDirectParent, false); }

  public static Indent getContinuationIndent() { return getIndent(Type.CONTINUATION, false, false); }

  public static Indent getContinuationWithoutFirstIndent(boolean relativeToDirectParent) {
    return getIndent(Type.CONTINUATION_WITHOUT_FIRST, relativeToDirectParent, false);
  }

  public static Indent getSpaceIndent(int spaces) { return getSpaceIndent(spaces, false); }

  public static Indent getSpaceIndent(int spaces, boolean relativeToDirectParent) {
    return new Indent(Type.SPACES, relativeToDirectParent, false, spaces);
  }
}
