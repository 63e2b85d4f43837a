package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** An argument expression: operators, ternary, ranges, `a = b`; no command call, no `not`/`and`/`or`. */
public class ARG {
  public static IElementType parse(RBuilder builder) {
    return RubyExpressionParser.parseArg(builder);
  }
}
