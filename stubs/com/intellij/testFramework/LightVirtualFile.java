// Stand-in of the IDE platform: an in-memory file of a language.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public class LightVirtualFile extends VirtualFile {
  private final Language language;

  public LightVirtualFile(String name, Language language, CharSequence text) {
    super(name, text);
    this.language = language;
  }

  public FileType getFileType() { return language.getAssociatedFileType(); }
}
