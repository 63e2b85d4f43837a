/*
 * Parses while loops and, for Until, the same shape under another node type: the keyword, a
 * condition, an optional `do`, the body and `end`. parseDoBody is also the body parser for For.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class While implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    return parse(builder, WHILE_STATEMENT);
  }

  static IElementType parse(RBuilder builder, IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    // `do` is reserved while the condition is read, so in `while x do` the `do` is not attached as
    // a block to a call inside x.
    builder.parseWithDoReserved(Condition::parse);
    parseDoBody(builder);
    marker.done(type);
    return type;
  }

  /**
   * The `do` is optional; the body runs up to `end`, which is then matched.
   */
  static void parseDoBody(RBuilder builder) {
    builder.compareAndEat(kDO);
    COMPSTMT.parse(builder, kEND);
    builder.match(kEND);
  }
}
