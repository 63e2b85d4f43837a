// Stand-in of the IDE platform.
package com.intellij.testFramework;

import com.intellij.lang.*;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.vfs.*;

public class LightVirtualFile extends VirtualFile {
  private Language language;

  public LightVirtualFile(String name, Language language, CharSequence text) {
    super(name, text);
    this.language = language;
  }

  /**
   * This gives null when the language has no associated file type; the platform's LightVirtualFile
   * falls back to the type for the file name.
   */
  public FileType getFileType() { return language.getAssociatedFileType(); }
}
