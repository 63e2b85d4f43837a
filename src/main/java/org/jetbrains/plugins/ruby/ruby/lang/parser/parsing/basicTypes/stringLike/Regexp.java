/*
 * Regexp literals go through Strings.parse, which maps tREGEXP_BEG to REGEXP and closes at
 * tREGEXP_END.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Regexp {
  public static IElementType parse(RBuilder builder) {
    return Strings.parse(builder);
  }
}
