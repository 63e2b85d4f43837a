// Stand-in of the IDE platform.
package com.intellij.patterns;

import com.intellij.psi.*;
import com.intellij.psi.tree.*;
import com.intellij.psi.util.*;
import java.util.function.*;

public class PsiElementPattern {
  public static class Capture<T extends PsiElement> {
    private Predicate<PsiElement> condition;
    Capture(Predicate<PsiElement> condition) { this.condition = condition; }
    public boolean accepts(Object o) { return o instanceof PsiElement e && condition.test(e); }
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
