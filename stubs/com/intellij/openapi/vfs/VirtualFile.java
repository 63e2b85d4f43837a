// Stand-in of the IDE platform.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.*;

public class VirtualFile {
  private String path;
  private CharSequence content;

  public VirtualFile(String path, CharSequence content) {
    this.path = path;
    this.content = content;
  }

  public String getPath() { return path; }
  public String getName() { return path.substring(path.lastIndexOf('/') + 1); }

  public String getExtension() {
    int dot = getName().lastIndexOf('.');
    return dot < 0 ? null : getName().substring(dot + 1);
  }

  /**
   * Unregistered extensions give null, where the platform gives its unknown type.
   */
  public FileType getFileType() { return FileTypeManager.getInstance().getFileTypeByFileName(getName()); }
  public CharSequence getContent() { return content; }
}
