// Stand-in of the IDE platform: indent and alignment of a child about to be added (Enter).
package com.intellij.formatting;

public record ChildAttributes(Indent getChildIndent, Alignment getAlignment) {
}
