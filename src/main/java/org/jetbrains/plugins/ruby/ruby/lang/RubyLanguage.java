/*
 * Declares Ruby as a single language instance with ID ruby and display name Ruby, pointing back to
 * RubyFileType.RUBY as its file type.
 */
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public final class RubyLanguage extends Language {
  public static final RubyLanguage INSTANCE = new RubyLanguage();

  private RubyLanguage() {
    super("ruby");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Ruby";
  }

  @NotNull
  @Override
  public LanguageFileType getAssociatedFileType() {
    return RubyFileType.RUBY;
  }
}
