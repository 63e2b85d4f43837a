/*
 * Skips a run of zero or more consecutive statement terminator tokens. The empty loop body relies
 * on compareAndEat advancing past each matching token.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class TERMS implements RubyTokenTypes {
    public static void parseOpt(@NotNull RBuilder builder) {
        // skip all consecutive terminators
        while(builder.compareAndEat(RubyTokenSets.getTTERM_TOKENS())) {
        }
    }
}
