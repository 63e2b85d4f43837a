package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/**
 * An argument expression: operators, ternary, ranges, `a = b`; no command call, no `not`/`and`/`or`.
 */
public class ARG {
  @NotNull
  public static IElementType parse(@NotNull RBuilder builder) {
    return RubyExpressionParser.parseArg(builder);
  }
}
