/*
 * Starts Ruby formatting: reads the common code style settings for Ruby, creates one indent
 * processor and one alignment processor, and wraps the file's root node in a RubyBlock that passes
 * both down to every child block.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyAlignmentProcessor;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyIndentProcessor;

public class RubyFormattingModelBuilder implements FormattingModelBuilder {
  @Override
  public FormattingModel createModel(FormattingContext context) {
    CommonCodeStyleSettings settings = context.getCodeStyleSettings().getCommonSettings(RubyLanguage.INSTANCE);
    PsiFile file = context.getContainingFile();
    // The root block has no alignment, no indent and no parent; the alignment processor also
    // receives the formatting mode from the context.
    return FormattingModelProvider.createFormattingModelForPsiFile(file, new RubyBlock(
      file.getNode(), null, Indent.getNoneIndent(), null, new RubyIndentProcessor(settings),
      new RubyAlignmentProcessor(settings, context.getFormattingMode())), context.getCodeStyleSettings());
  }
}
