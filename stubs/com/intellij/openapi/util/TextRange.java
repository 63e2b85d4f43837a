// Stand-in of the IDE platform.
package com.intellij.openapi.util;

public class TextRange {
  private int start, end;

  /**
   * There is no check that 0 <= start <= end, which the platform enforces.
   */
  public TextRange(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public int getStartOffset() { return start; }
  public int getEndOffset() { return end; }
}
