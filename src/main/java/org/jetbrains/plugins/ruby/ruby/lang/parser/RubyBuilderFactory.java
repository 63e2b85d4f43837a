package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/** Lets another plug-in supply the grammar builder; null leaves it to the default. */
public interface RubyBuilderFactory {
  ExtensionPointName<RubyBuilderFactory> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.rubyBuilderFactory");

  RBuilder createBuilder(PsiBuilder builder, LanguageLevel level, IElementType root);
}
