// Stand-in of the IDE platform: a language.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

public abstract class Language {
  public static final Language ANY = new Language("") {};
  private final String id;

  protected Language(String id) { this.id = id; }

  public String getID() { return id; }
  public String getDisplayName() { return id; }
  public LanguageFileType getAssociatedFileType() { return null; }
}
