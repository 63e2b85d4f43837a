// Stand-in of the IDE platform.
package com.intellij.psi;

import com.intellij.openapi.vfs.*;

public class FileViewProvider {
  private VirtualFile file;
  public FileViewProvider(VirtualFile file) { this.file = file; }
  public VirtualFile getVirtualFile() { return file; }
}
