// Stand-in of the IDE platform.
package com.intellij.patterns;

import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public class PlatformPatterns {
  public static PsiElementPattern.Capture<PsiElement> psiElement() { return new PsiElementPattern.Capture<>(e -> true); }
  public static PsiElementPattern.Capture<PsiElement> psiElement(IElementType type) { return psiElement().withElementType(type); }
}
