// Stand-in of the IDE platform: a text range [start, end).
package com.intellij.openapi.util;

public class TextRange {
  private final int start, end;

  public TextRange(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public int getStartOffset() { return start; }
  public int getEndOffset() { return end; }
  public int getLength() { return end - start; }
}
