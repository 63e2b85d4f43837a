// Stand-in of the IDE platform: makes PSI files from text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;

public final class PsiFileFactory {
  private final PsiManager manager;
  private PsiFileFactory(Project project) { manager = PsiManager.getInstance(project); }
  public static PsiFileFactory getInstance(Project project) { return new PsiFileFactory(project); }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    return manager.createFile(new LightVirtualFile(name, language, text), language);
  }
}
