/*
 * Parses the values of an assignment, returning the lone value's own type or wrapping several in
 * MRHS.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** Values of an assignment: one value, or several comma-separated ones as an MRHS node. */
public class MRHS implements RubyElementTypes {
  public static IElementType parseMrhsOrFirst(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    IElementType first = parseItem(builder);
    // For `a = 1` the marker is dropped and ARG's type returned; for `a = 1, *b` both values end
    // up in one MRHS.
    if (first == EMPTY_INPUT || !builder.compare(tCOMMA)) {
      marker.drop();
      return first;
    }
    while (builder.compareAndEat(tCOMMA)) {
      // A trailing comma, as in `a = 1,`, reports an error and stops, yet the MRHS node is still
      // closed.
      if (parseItem(builder) == EMPTY_INPUT) {
        builder.error(ErrorMsg.EXPRESSION_EXPECTED_MESSAGE);
        break;
      }
    }
    marker.done(MRHS);
    return MRHS;
  }

  private static IElementType parseItem(RBuilder builder) {
    if (!builder.compare(tSTAR)) return ARG.parse(builder);
    // The star and the argument after it form one SPLAT_ARGUMENT node.
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    ErrorMsg.expect(builder, ARG.parse(builder));
    marker.done(SPLAT_ARGUMENT);
    return SPLAT_ARGUMENT;
  }
}
