/*
 * Defines the one Ruby file type: bound to RubyLanguage.INSTANCE by its constructor, named Ruby,
 * defaulting to the rb extension and showing the blank Ruby icon.
 */
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.RubyIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;

public final class RubyFileType extends LanguageFileType {
  public static final RubyFileType RUBY = new RubyFileType();

  private RubyFileType() {
    super(RubyLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "Ruby";
  }

  @NotNull
  @Override
  public String getDescription() {
    // Read from RBundle under filetype.ruby.description on every call.
    return RBundle.message("filetype.ruby.description");
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "rb";
  }

  @Override
  public Icon getIcon() {
    return RubyIcons.Ruby.RubyFile;
  }
}
