/*
 * Parses class definitions: `class << obj` as OBJECT_CLASS, otherwise `class Name < Super` as
 * CLASS. Both forms finish through BodyStatement.parseWithEnd, so the body may carry rescue, else
 * and ensure clauses.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.BodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary.PRIMARY;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Class implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    // The singleton form reads its target as an ARG and has no name or superclass.
    if (builder.compareAndEat(tLSHFT)) {
      ErrorMsg.expect(builder, ARG.parse(builder));
      return BodyStatement.parseWithEnd(builder, marker, OBJECT_CLASS);
    }
    // The name is read as a primary, so `A::B` and `::A` work; a missing name is reported, and the
    // body is still parsed.
    if (PRIMARY.parse(builder) == EMPTY_INPUT) builder.error(ErrorMsg.unexpected(builder.getTokenType()));
    // The superclass may be any ARG, such as `Struct.new(:a)`.
    if (builder.compareAndEat(tLT)) ErrorMsg.expect(builder, ARG.parse(builder));
    return BodyStatement.parseWithEnd(builder, marker, CLASS);
  }
}
