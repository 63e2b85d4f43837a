// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.psi.*;

public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
  private String description;

  public PsiErrorElementImpl(String description) {
    super(TokenType.ERROR_ELEMENT);
    this.description = description;
  }

  public String getErrorDescription() { return description; }
  public ASTNode getNode() { return this; }
}
