/*
 * A grammar rule as a value: reads from an RBuilder and returns the element type it produced.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public interface ParsingMethod {
  IElementType parse(RBuilder builder);
}
