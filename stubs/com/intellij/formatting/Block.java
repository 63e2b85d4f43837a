// Stand-in of the IDE platform: a formatting block, a node of the formatting model.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public interface Block {
  TextRange getTextRange();
  List<Block> getSubBlocks();
  Indent getIndent();
  Alignment getAlignment();
  ChildAttributes getChildAttributes(int newChildIndex);
  boolean isIncomplete();
}
