package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class MLHS_OR_LHS {
  /** With a comma after the primary, closes `marker` as MLHS; else drops it and keeps the primary. */
  @NotNull
  public static IElementType parseWithLeadPRIMARY(@NotNull RBuilder builder, @NotNull PsiBuilder.Marker marker,
                                                  @NotNull IElementType primaryType) {
    if (builder.compare(RubyTokenTypes.tCOMMA)) return MLHS.parseWithLeadLHS(builder, marker, true);
    marker.drop();
    return primaryType;
  }
}
