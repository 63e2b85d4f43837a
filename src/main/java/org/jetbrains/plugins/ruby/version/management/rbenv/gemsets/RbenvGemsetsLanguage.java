/*
 * Declares the language behind rbenv gemsets files as a singleton, linked back to the shared file
 * type, with its display name from the resource bundle.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;

public final class RbenvGemsetsLanguage extends Language {
  public static final RbenvGemsetsLanguage INSTANCE = new RbenvGemsetsLanguage();

  private RbenvGemsetsLanguage() {
    // The file extension is also used as the language ID; being a constant, it is inlined, so this
    // does not wait on the file type's static setup.
    super(RbenvGemsetsFileType.DEFAULT_EXTENSION);
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return RBundle.message("ruby.rbenv.gemset.name");
  }

  @NotNull
  @Override
  public LanguageFileType getAssociatedFileType() {
    return RbenvGemsetsFileType.RBENV_GEMSETS_FILE_TYPE;
  }
}
