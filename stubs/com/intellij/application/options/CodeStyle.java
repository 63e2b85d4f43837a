// Stand-in of the IDE platform: the code style scheme in force per project.
package com.intellij.application.options;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.*;

import java.util.*;

public final class CodeStyle {
  private static final Map<Project, CodeStyleSettings> ourSettings = new HashMap<>();

  public static synchronized CodeStyleSettings getSettings(Project project) {
    return ourSettings.computeIfAbsent(project, p -> new CodeStyleSettings());
  }

  /**
   * Only the file's project is used in this stub, whereas the platform may return settings
   * adjusted for the file itself.
   */
  public static CodeStyleSettings getSettings(PsiFile file) { return getSettings(file.getProject()); }

  public static CodeStyleSettings getSettings(Editor editor) { return getSettings(editor.getProject()); }

  public static <T extends CustomCodeStyleSettings> T getCustomSettings(PsiFile file, Class<T> settingsClass) {
    return getSettings(file).getCustomSettings(settingsClass);
  }

  /** Stand-in: makes a scheme the project's settings. */
  public static synchronized void setMainProjectSettings(Project project, CodeStyleSettings settings) {
    ourSettings.put(project, settings);
  }
}
