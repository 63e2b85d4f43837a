// Stand-in of the IDE platform: a node type parsed on demand.
package com.intellij.psi.tree;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(String debugName, Language language) { super(debugName, language); }

  /** The first node of the contents, followed by its siblings. */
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
