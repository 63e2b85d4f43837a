// Stand-in of the IDE platform.
package com.intellij.extapi.psi;

import com.intellij.lang.*;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;

public abstract class PsiFileBase implements PsiFile {
  private FileViewProvider viewProvider;
  private Language language;
  private LazyParseableElement tree;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    this.viewProvider = viewProvider;
    this.language = language;
  }

  public synchronized ASTNode getNode() {
    // The tree is built from the virtual file's stored content, whereas the platform reads the
    // view provider's contents, which follow an open document.
    if (tree == null) setTreeText(getVirtualFile().getContent());
    return tree;
  }

  /** Stand-in: a full reparse. */
  public synchronized void setTreeText(CharSequence text) {
    tree = new LazyParseableElement(LanguageParserDefinitions.INSTANCE.forLanguage(language).getFileNodeType(), text);
    tree.setPsi(this);
  }

  /** Files here are never fragments of another file. */
  public PsiElement getContext() { return null; }
  public VirtualFile getVirtualFile() { return viewProvider.getVirtualFile(); }
}
