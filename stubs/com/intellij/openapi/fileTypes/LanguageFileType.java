// Stand-in of the IDE platform.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.*;

public abstract class LanguageFileType implements FileType {
  private Language language;
  protected LanguageFileType(Language language) { this.language = language; }
  public final Language getLanguage() { return language; }
}
