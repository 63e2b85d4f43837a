/*
 * Parses `unless` through If.parse with UNLESS_STATEMENT. Its first body ends only at else or end,
 * since `elsif` is not in BODY_ENDS.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Unless implements RubyElementTypes {
  private static final TokenSet BODY_ENDS = TokenSet.create(kELSE, kEND);

  public static IElementType parse(RBuilder builder) {
    return If.parse(builder, UNLESS_STATEMENT, BODY_ENDS);
  }
}
