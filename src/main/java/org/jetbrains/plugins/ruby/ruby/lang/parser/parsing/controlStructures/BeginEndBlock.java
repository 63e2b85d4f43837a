/*
 * Eats `begin` and leaves the body, its rescue, else and ensure clauses and the closing `end` to
 * BodyStatement.parseWithEnd, which closes BEGIN_END_BLOCK_STATEMENT around the whole.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class BeginEndBlock implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    return BodyStatement.parseWithEnd(builder, marker, BEGIN_END_BLOCK_STATEMENT);
  }
}
