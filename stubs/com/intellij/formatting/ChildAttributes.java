// Stand-in of the IDE platform: indent and alignment of a child about to be added (Enter).
package com.intellij.formatting;

public class ChildAttributes {
  private final Indent myChildIndent;
  private final Alignment myAlignment;

  public ChildAttributes(Indent childIndent, Alignment alignment) {
    myChildIndent = childIndent;
    myAlignment = alignment;
  }

  public Indent getChildIndent() { return myChildIndent; }

  public Alignment getAlignment() { return myAlignment; }
}
