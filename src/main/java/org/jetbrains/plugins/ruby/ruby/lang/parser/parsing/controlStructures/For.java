/*
 * Parses `for a, b in list do ... end` as FOR_STATEMENT: loop variables read as primaries, the
 * `in` keyword, the iterated expression, and a body shared with While.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.EXPR;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary.PRIMARY;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class For implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    // not EXPR: it would read `x in y` as a pattern match
    do {
      // A variable that is not a primary stops the list with one error, and commas after it are
      // not read.
      if (PRIMARY.parse(builder) == EMPTY_INPUT) {
        builder.error(ErrorMsg.unexpected(builder.getTokenType()));
        break;
      }
    } while (builder.compareAndEat(tCOMMA));
    builder.match(kIN);
    // With `do` reserved, the expression stops in front of the loop's optional `do` rather than
    // taking it as a block for its last call.
    ErrorMsg.expect(builder, builder.parseWithDoReserved(EXPR::parse));
    While.parseDoBody(builder);
    marker.done(FOR_STATEMENT);
    return FOR_STATEMENT;
  }
}
