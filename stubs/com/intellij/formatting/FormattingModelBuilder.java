// Stand-in of the IDE platform: a language's builder of formatting models (EP com.intellij.lang.formatter).
package com.intellij.formatting;

public interface FormattingModelBuilder {
  FormattingModel createModel(FormattingContext formattingContext);
}
