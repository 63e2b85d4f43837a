/*
 * Parses the same keyword-and-braces shape as LBegin, reusing its overload with LEND_STATEMENT as
 * the node type.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class LEnd implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    return LBegin.parse(builder, LEND_STATEMENT);
  }
}
