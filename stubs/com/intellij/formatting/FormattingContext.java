// Stand-in of the IDE platform: what a formatting model is built for.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public record FormattingContext(PsiElement getPsiElement, CodeStyleSettings getCodeStyleSettings, FormattingMode getFormattingMode) {
  public static FormattingContext create(PsiElement element, CodeStyleSettings settings, FormattingMode mode) {
    return new FormattingContext(element, settings, mode);
  }

  public PsiFile getContainingFile() { return getPsiElement.getContainingFile(); }
}
