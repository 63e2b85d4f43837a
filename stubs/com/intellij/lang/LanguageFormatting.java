// Stand-in of the IDE platform: the formatting model builders per language.
package com.intellij.lang;

import com.intellij.formatting.FormattingModelBuilder;

public final class LanguageFormatting extends LanguageExtension<FormattingModelBuilder> {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();

  private LanguageFormatting() {
    super("com.intellij.lang.formatter");
  }
}
