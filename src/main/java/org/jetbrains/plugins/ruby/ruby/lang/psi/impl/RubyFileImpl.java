/*
 * Ruby PSI file built on PsiFileBase over a view provider, with RubyLanguage as its language and
 * RubyFileType.RUBY as the file type it reports.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

public class RubyFileImpl extends PsiFileBase {
  public RubyFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, RubyLanguage.INSTANCE);
  }

  @Override
  public FileType getFileType() {
    return RubyFileType.RUBY;
  }
}
