// Stand-in of the IDE platform: why the formatting model is built.
package com.intellij.formatting;

public enum FormattingMode { REFORMAT, ADJUST_INDENT }
