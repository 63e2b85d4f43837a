// Stand-in of the IDE platform.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.vfs.*;

public interface PsiFile extends PsiElement {
  FileType getFileType();
  VirtualFile getVirtualFile();
}
