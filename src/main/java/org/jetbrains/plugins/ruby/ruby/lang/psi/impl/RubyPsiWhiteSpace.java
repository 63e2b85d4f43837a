/*
 * Leaf PSI node holding a run of whitespace text; implementing PsiWhiteSpace lets platform code
 * that checks for that interface treat it as whitespace.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class RubyPsiWhiteSpace extends LeafPsiElement implements PsiWhiteSpace {
  public RubyPsiWhiteSpace(@NotNull final IElementType type, @NotNull final CharSequence text) {
    super(type, text);
  }
}
