// Stand-in of the IDE platform: finds the PSI file of a virtual file.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.*;

public final class PsiManager {
  private static final Map<Project, PsiManager> MANAGERS = new HashMap<>();
  private final Project project;
  private final Map<VirtualFile, PsiFile> files = new WeakHashMap<>();
  private PsiManager(Project project) { this.project = project; }
  public static synchronized PsiManager getInstance(Project project) { return MANAGERS.computeIfAbsent(project, PsiManager::new); }
  public Project getProject() { return project; }

  public synchronized PsiFile findFile(VirtualFile file) {
    return file.getFileType() instanceof LanguageFileType type ? files.computeIfAbsent(file, f -> createFile(f, type.getLanguage())) : null;
  }

  PsiFile createFile(VirtualFile file, Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    return definition == null ? null : definition.createFile(new FileViewProvider(this, file));
  }
}
