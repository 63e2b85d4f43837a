package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.parser.Ruby19ElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Words implements RubyElementTypes {
  public static IElementType parse(RBuilder builder) {
    IElementType begin = builder.getTokenType();
    IElementType type = begin == tWORDS_BEG ? WORDS : begin == tQWORDS_BEG ? NI_WORDS
                      : begin == tSYMBOLS_BEG ? Ruby19ElementTypes.SYMBOLS : Ruby19ElementTypes.NI_SYMBOLS;
    return Strings.parseLiteral(builder, type, tSTRING_END);
  }
}
