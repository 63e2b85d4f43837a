// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.*;

public abstract class Language {
  public static final Language ANY = new Language("") {};
  private String id;

  /**
   * The ID is neither registered nor checked for duplicates, unlike the platform.
   */
  protected Language(String id) { this.id = id; }

  public String getID() { return id; }
  public String getDisplayName() { return id; }
  public LanguageFileType getAssociatedFileType() { return null; }
}
