// Stand-in of the IDE platform: the code style options shared by languages, one instance per language.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public boolean ALIGN_MULTILINE_PARAMETERS = true, ALIGN_GROUP_FIELD_DECLARATIONS, ALIGN_MULTILINE_BINARY_OPERATION;

  private final CodeStyleSettings myRootSettings;
  private final IndentOptions myIndentOptions = new IndentOptions();

  CommonCodeStyleSettings(CodeStyleSettings rootSettings) {
    myRootSettings = rootSettings;
  }

  public CodeStyleSettings getRootSettings() { return myRootSettings; }

  public IndentOptions getIndentOptions() { return myIndentOptions; }

  public static class IndentOptions {
    public int INDENT_SIZE = 4, CONTINUATION_INDENT_SIZE = 8, TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER, USE_RELATIVE_INDENTS;
  }
}
