package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** The body is wrapped as HEREDOC_VALUE by RBuilder.passEOLs. */
public final class Heredoc implements RubyElementTypes {
  public static IElementType parseId(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(HEREDOC_ID);
    return HEREDOC_ID;
  }
}
