/*
 * Parses `until` loops through While.parse, sharing its condition and body handling, but closes
 * UNTIL_STATEMENT.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Until implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    return While.parse(builder, UNTIL_STATEMENT);
  }
}
