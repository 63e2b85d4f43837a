// Stand-in of the IDE platform: the parser definition of each language.
package com.intellij.lang;

public final class LanguageParserDefinitions extends LanguageExtension<ParserDefinition> {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private LanguageParserDefinitions() { super("com.intellij.lang.parserDefinition"); }
}
