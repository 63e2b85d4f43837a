// Stand-in of the IDE platform: the block model of a file that the formatter pass walks.
package com.intellij.formatting;

public interface FormattingModel {
  Block getRootBlock();
}
