// Stand-in of the IDE platform: the type of a file's root node.
package com.intellij.psi.tree;

import com.intellij.lang.*;

public class IFileElementType extends ILazyParseableElementType {
  public IFileElementType(String debugName, Language language) { super(debugName, language); }
  public ASTNode parseContents(ASTNode chameleon) { return doParseContents(chameleon, chameleon.getPsi()); }
}
