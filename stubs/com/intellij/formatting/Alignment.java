// Stand-in of the IDE platform: blocks sharing one Alignment start at the same column.
package com.intellij.formatting;

public final class Alignment {
  public enum Anchor { LEFT, RIGHT }

  private final boolean myAllowBackwardShift;

  private Alignment(boolean allowBackwardShift) {
    myAllowBackwardShift = allowBackwardShift;
  }

  public static Alignment createAlignment() { return createAlignment(false); }

  public static Alignment createAlignment(boolean allowBackwardShift) { return createAlignment(allowBackwardShift, Anchor.LEFT); }

  /** Only left anchors are laid out: members share the column of their first character. */
  public static Alignment createAlignment(boolean allowBackwardShift, Anchor anchor) { return new Alignment(allowBackwardShift); }

  /** With backward shift the whole group moves to its widest member. */
  public boolean isAllowBackwardShift() { return myAllowBackwardShift; }
}
