/*
 * Consumes one statement terminator token, unless the builder reports it is positioned after
 * whitespace containing a newline, in which case nothing is consumed.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public class TERM implements RubyTokenTypes {

    public static void parse(RBuilder builder) {
        if (!builder.isAfterSpaceWithNewLine()) {
            builder.match(RubyTokenSets.getTTERM_TOKENS());
        }
    }
}
