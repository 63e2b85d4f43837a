// Stand-in of the IDE platform: whitespace.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
