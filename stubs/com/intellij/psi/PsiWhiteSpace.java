// Stand-in of the IDE platform.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
