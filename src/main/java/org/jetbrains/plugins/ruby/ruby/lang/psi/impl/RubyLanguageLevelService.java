/*
 * The element is not read; each call returns LanguageLevel.DEFAULT.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.psi.PsiElement;

import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public final class RubyLanguageLevelService {
  public static LanguageLevel getLanguageLevelByElement(PsiElement element) {
    return LanguageLevel.DEFAULT;
  }
}
