package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyAlignmentProcessor;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyIndentProcessor;

public class RubyFormattingModelBuilder implements FormattingModelBuilder {
  @NotNull
  @Override
  public FormattingModel createModel(@NotNull FormattingContext formattingContext) {
    final CodeStyleSettings settings = formattingContext.getCodeStyleSettings();
    final CommonCodeStyleSettings commonSettings = settings.getCommonSettings(RubyLanguage.INSTANCE);
    final PsiFile file = formattingContext.getContainingFile();
    final RubyBlock root = new RubyBlock(file.getNode(), null, Indent.getNoneIndent(), null,
                                         new RubyIndentProcessor(commonSettings),
                                         new RubyAlignmentProcessor(commonSettings, formattingContext.getFormattingMode()));
    return FormattingModelProvider.createFormattingModelForPsiFile(file, root, settings);
  }
}
