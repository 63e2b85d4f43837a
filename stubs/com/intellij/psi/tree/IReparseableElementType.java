// Stand-in of the IDE platform.
package com.intellij.psi.tree;

import com.intellij.lang.*;
import com.intellij.openapi.project.*;

public class IReparseableElementType extends ILazyParseableElementType {
  public IReparseableElementType(String debugName, Language language) { super(debugName, language); }
  public boolean isReparseable(ASTNode currentNode, CharSequence newText, Language fileLanguage, Project project) { return false; }
  public boolean isValidReparse(ASTNode oldNode, ASTNode newNode) { return true; }
}
