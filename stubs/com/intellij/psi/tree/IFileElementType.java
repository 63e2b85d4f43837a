// Stand-in of the IDE platform.
package com.intellij.psi.tree;

import com.intellij.lang.*;

public class IFileElementType extends ILazyParseableElementType {
  public IFileElementType(String debugName, Language language) { super(debugName, language); }
  public ASTNode parseContents(ASTNode chameleon) { return doParseContents(chameleon, chameleon.getPsi()); }
}
