// Stand-in of the IDE platform: the code style options shared by languages, one instance per language.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public boolean ALIGN_MULTILINE_PARAMETERS = true;
  public boolean ALIGN_GROUP_FIELD_DECLARATIONS = false;
  public boolean ALIGN_MULTILINE_BINARY_OPERATION = false;

  private final CodeStyleSettings myRootSettings;
  private final IndentOptions myIndentOptions = new IndentOptions();

  CommonCodeStyleSettings(CodeStyleSettings rootSettings) {
    myRootSettings = rootSettings;
  }

  public CodeStyleSettings getRootSettings() { return myRootSettings; }

  public IndentOptions getIndentOptions() { return myIndentOptions; }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
    public boolean USE_RELATIVE_INDENTS = false;
  }
}
