package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public interface ParsingMethod {
  @NotNull IElementType parse(@NotNull RBuilder builder);
}
