/*
 * Parses a keyword followed by a braced statement list, as LBEGIN_STATEMENT or, through the
 * package-private overload that LEnd calls, as the node type given. The node is closed even when a
 * brace is missing.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class LBegin implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    return parse(builder, LBEGIN_STATEMENT);
  }

  static IElementType parse(RBuilder builder, IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    builder.match(tLBRACE);
    // The statements go through COMPSTMT.PARSER_BRACE, the same body parser that brace blocks use,
    // so they stop at `}`.
    builder.parseWithDefaultStacksInParens(COMPSTMT.PARSER_BRACE);
    builder.match(tRBRACE);
    marker.done(type);
    return type;
  }
}
