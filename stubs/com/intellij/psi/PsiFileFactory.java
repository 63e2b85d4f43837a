// Stand-in of the IDE platform.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.project.*;
import com.intellij.testFramework.*;

public class PsiFileFactory {
  private PsiManager manager;
  private PsiFileFactory(Project project) { manager = PsiManager.getInstance(project); }
  /**
   * This makes a new factory on each call; the platform returns one service per project.
   */
  public static PsiFileFactory getInstance(Project project) { return new PsiFileFactory(project); }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    return manager.createFile(new LightVirtualFile(name, language, text), language);
  }
}
