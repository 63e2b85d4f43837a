package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class MLHS_OR_LHS {
  /** With a comma after the primary, closes `marker` as MLHS; else drops it and keeps the primary. */
  public static IElementType parseWithLeadPRIMARY(RBuilder builder, PsiBuilder.Marker marker, IElementType primaryType) {
    if (builder.compare(RubyTokenTypes.tCOMMA)) return MLHS.parseWithLeadLHS(builder, marker, true);
    marker.drop();
    return primaryType;
  }
}
