// Stand-in of the IDE platform: an error node with its message.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.*;

public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
  private final String description;

  public PsiErrorElementImpl(String description) {
    super(TokenType.ERROR_ELEMENT);
    this.description = description;
  }

  public String getErrorDescription() { return description; }
  public ASTNode getNode() { return this; }
}
