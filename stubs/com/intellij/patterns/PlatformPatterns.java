// Stand-in of the IDE platform: PSI pattern entry points.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class PlatformPatterns {
  public static PsiElementPattern.Capture<PsiElement> psiElement() { return new PsiElementPattern.Capture<>(e -> true); }
  public static PsiElementPattern.Capture<PsiElement> psiElement(IElementType type) { return psiElement().withElementType(type); }
}
