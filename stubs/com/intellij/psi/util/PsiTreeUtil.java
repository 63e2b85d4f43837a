// Stand-in of the IDE platform.
package com.intellij.psi.util;

import com.intellij.psi.*;
import com.intellij.psi.tree.*;
import java.util.function.*;

public class PsiTreeUtil {
  public static PsiElement getDeepestFirst(PsiElement e) {
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  public static PsiElement nextLeaf(PsiElement e) {
    while (e != null && e.getNextSibling() == null) e = e.getParent();
    return e == null ? null : getDeepestFirst(e.getNextSibling());
  }

  public static PsiElement prevLeaf(PsiElement e) {
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e != null) for (e = e.getPrevSibling(); e.getLastChild() != null; ) e = e.getLastChild();
    return e;
  }

  public static PsiElement findSiblingForward(PsiElement e, IElementType type, Consumer<? super PsiElement> consumer) {
    return sibling(e, type, consumer, PsiElement::getNextSibling);
  }

  public static PsiElement findSiblingBackward(PsiElement e, IElementType type, Consumer<? super PsiElement> consumer) {
    return sibling(e, type, consumer, PsiElement::getPrevSibling);
  }

  private static PsiElement sibling(PsiElement e, IElementType type, Consumer<? super PsiElement> consumer, UnaryOperator<PsiElement> next) {
    for (e = next.apply(e); e != null && PsiUtilCore.getElementType(e) != type; e = next.apply(e)) if (consumer != null) consumer.accept(e);
    return e;
  }
}
