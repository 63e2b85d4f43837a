// Stand-in of the IDE platform: the PSI of a file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
  FileType getFileType();
  VirtualFile getVirtualFile();
  Project getProject();
}
