// Stand-in of the IDE platform: patterns over PSI elements.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.*;
import com.intellij.psi.util.PsiUtilCore;

import java.util.function.Predicate;

public final class PsiElementPattern {
  public static class Capture<T extends PsiElement> {
    private final Predicate<PsiElement> condition;
    Capture(Predicate<PsiElement> condition) { this.condition = condition; }
    public boolean accepts(Object o) { return o instanceof PsiElement && condition.test((PsiElement)o); }
    Capture<T> with(Predicate<PsiElement> more) { return new Capture<>(condition.and(more)); }
    public Capture<T> withElementType(IElementType type) { return withElementType(TokenSet.create(type)); }
    public Capture<T> withElementType(TokenSet types) { return with(e -> types.contains(PsiUtilCore.getElementType(e))); }
    public Capture<T> withParent(Capture<?> parent) { return withSuperParent(1, parent); }

    public Capture<T> withSuperParent(int level, Capture<?> pattern) {
      return with(e -> {
        for (int i = 0; i < level && e != null; i++) e = e.getParent();
        return pattern.accepts(e);
      });
    }
  }
}
