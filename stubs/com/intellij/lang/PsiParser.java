// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.psi.tree.*;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
