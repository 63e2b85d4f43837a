// Stand-in of the IDE platform: PSI tree walks.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.function.*;

public class PsiTreeUtil {
  public static PsiElement getDeepestFirst(PsiElement element) { return deepest(element, PsiElement::getFirstChild); }

  public static PsiElement nextLeaf(PsiElement element) { return leaf(element, PsiElement::getNextSibling, PsiElement::getFirstChild); }
  public static PsiElement prevLeaf(PsiElement element) { return leaf(element, PsiElement::getPrevSibling, PsiElement::getLastChild); }

  public static PsiElement findSiblingForward(PsiElement element, IElementType type, Consumer<? super PsiElement> consumer) {
    return sibling(element, type, consumer, PsiElement::getNextSibling);
  }

  public static PsiElement findSiblingBackward(PsiElement element, IElementType type, Consumer<? super PsiElement> consumer) {
    return sibling(element, type, consumer, PsiElement::getPrevSibling);
  }

  private static PsiElement deepest(PsiElement element, UnaryOperator<PsiElement> child) {
    for (PsiElement c = child.apply(element); c != null; c = child.apply(c)) element = c;
    return element;
  }

  private static PsiElement leaf(PsiElement element, UnaryOperator<PsiElement> sibling, UnaryOperator<PsiElement> child) {
    for (PsiElement e = element; e != null; e = e.getParent()) if (sibling.apply(e) != null) return deepest(sibling.apply(e), child);
    return null;
  }

  private static PsiElement sibling(PsiElement element, IElementType type, Consumer<? super PsiElement> consumer, UnaryOperator<PsiElement> next) {
    for (PsiElement e = next.apply(element); e != null; e = next.apply(e)) {
      if (PsiUtilCore.getElementType(e) == type) return e;
      if (consumer != null) consumer.accept(e);
    }
    return null;
  }
}
