package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** The file that a fragment or injected file stands in. */
public final class ContextPsiFile {
  public static PsiFile get(PsiElement element) {
    PsiElement context = element.getContainingFile().getContext();
    return context == null ? null : context.getContainingFile();
  }
}
