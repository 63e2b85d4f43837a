// Stand-in of the IDE platform.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.*;
import com.intellij.openapi.vfs.*;

public class PsiManager {
  private static final PsiManager INSTANCE = new PsiManager();
  public static PsiManager getInstance(Project project) { return INSTANCE; }

  public PsiFile findFile(VirtualFile file) {
    // This parses a new file on each call; the platform caches one file per virtual file.
    return file.getFileType() instanceof LanguageFileType type ? createFile(file, type.getLanguage()) : null;
  }

  PsiFile createFile(VirtualFile file, Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    return definition == null ? null : definition.createFile(new FileViewProvider(file));
  }
}
