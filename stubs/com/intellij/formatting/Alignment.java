// Stand-in of the IDE platform: blocks sharing one Alignment start at the same column.
package com.intellij.formatting;

public final class Alignment {
  public enum Anchor { LEFT, RIGHT }

  private final boolean myAllowBackwardShift;

  private Alignment(boolean allowBackwardShift) {
    myAllowBackwardShift = allowBackwardShift;
  }

  public static Alignment createAlignment() { return createAlignment(false); }

  public static Alignment createAlignment(boolean allowBackwardShift) { return new Alignment(allowBackwardShift); }

  /** Only left anchors are laid out. */
  public static Alignment createAlignment(boolean allowBackwardShift, Anchor anchor) { return new Alignment(allowBackwardShift); }

  /** Backward shift moves the whole group to its widest member. */
  public boolean isAllowBackwardShift() { return myAllowBackwardShift; }
}
