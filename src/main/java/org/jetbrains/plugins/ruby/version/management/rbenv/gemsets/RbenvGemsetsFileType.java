/*
 * Declares the file type for rbenv gemsets files as one shared instance tied to the gemsets
 * language. It gives a fixed name and extension, a description from the resource bundle, and the
 * Ruby file icon.
 */
package org.jetbrains.plugins.ruby.version.management.rbenv.gemsets;

import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.RubyIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;

/**
 * @noinspection ClassHierarchyComplexity
 */
public final class RbenvGemsetsFileType extends LanguageFileType {
  public static final RbenvGemsetsFileType RBENV_GEMSETS_FILE_TYPE = new RbenvGemsetsFileType();
  /**
   * This is a compile-time constant, so the language constructor can read it while this class is
   * still being initialized.
   */
  @NonNls public static final String DEFAULT_EXTENSION = "rbenv-gemsets";
  @NonNls private static final String NAME = "RbenvGemsets";

  /**
   * Private, so the shared constant is the only instance.
   */
  private RbenvGemsetsFileType() {
    super(RbenvGemsetsLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return NAME;
  }

  @NotNull
  @Override
  public String getDescription() {
    // Looked up from the bundle on each call rather than cached.
    return RBundle.message("filetype.rbenv.description");
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  @Override
  public Icon getIcon() {
    return RubyIcons.Ruby.RubyFile;
  }
}
