// Stand-in of the IDE platform.
package com.intellij.psi.tree;

import com.intellij.lang.*;
import com.intellij.openapi.project.*;
import com.intellij.psi.*;

public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(String debugName, Language language) { super(debugName, language); }

  public ASTNode parseContents(ASTNode chameleon) { return doParseContents(chameleon, chameleon.getTreeParent().getPsi()); }

  protected ASTNode doParseContents(ASTNode chameleon, PsiElement psi) {
    Project project = psi.getProject();
    Language language = getLanguageForParser(psi);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null, language, chameleon.getChars());
    return LanguageParserDefinitions.INSTANCE.forLanguage(language).createParser(project).parse(this, builder).getFirstChildNode();
  }

  protected Language getLanguageForParser(PsiElement psi) { return getLanguage(); }

  public ASTNode createNode(CharSequence text) { return null; }
}
