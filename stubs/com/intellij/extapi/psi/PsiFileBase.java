// Stand-in of the IDE platform: a language's PSI file.
package com.intellij.extapi.psi;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.LazyParseableElement;

public abstract class PsiFileBase implements PsiFile {
  private final FileViewProvider viewProvider;
  private final Language language;
  private LazyParseableElement tree;
  private PsiElement context;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    this.viewProvider = viewProvider;
    this.language = language;
  }

  public synchronized ASTNode getNode() {
    if (tree == null) setTreeText(getVirtualFile().getContent());
    return tree;
  }

  /** Stand-in: a new tree for the text (a full reparse). */
  public synchronized void setTreeText(CharSequence text) {
    tree = new LazyParseableElement(LanguageParserDefinitions.INSTANCE.forLanguage(language).getFileNodeType(), text);
    tree.setPsi(this);
  }

  /** Stand-in: makes this a fragment living in the context element. */
  public void setContext(PsiElement context) { this.context = context; }
  public PsiElement getContext() { return context; }
  public PsiElement getParent() { return null; }
  public Language getLanguage() { return language; }
  public VirtualFile getVirtualFile() { return viewProvider.getVirtualFile(); }
  public PsiManager getManager() { return viewProvider.getManager(); }
  public Project getProject() { return getManager().getProject(); }
}
