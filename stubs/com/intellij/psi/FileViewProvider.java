// Stand-in of the IDE platform: ties a virtual file to its PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public class FileViewProvider {
  private final PsiManager manager;
  private final VirtualFile file;

  public FileViewProvider(PsiManager manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
  }

  public PsiManager getManager() { return manager; }
  public VirtualFile getVirtualFile() { return file; }
}
