/*
 * Parses a block opened by `{` or `do`, its optional `|...|` parameters and its statements, and
 * closes it as BRACE_CODE_BLOCK or DO_CODE_BLOCK depending on the opener. The opener is consumed
 * without a check, so callers must stand on `{` or `do`. The opener also decides which body parser
 * runs and which closing token is matched.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.ParsingMethod;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.BodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method.ArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** A code block at `{` (BRACE_CODE_BLOCK) or `do` (DO_CODE_BLOCK), with its `|params|`. */
public class BRACE_BLOCK implements RubyElementTypes {
  /**
   * End set that makes ArgumentList stop at the closing pipe.
   */
  private static final TokenSet PIPE = TokenSet.create(tBIT_OR);
  /**
   * Do-block bodies run through BodyStatement, so they may carry rescue, else and ensure clauses
   * before `end`.
   */
  private static final ParsingMethod DO_BODY = b -> BodyStatement.parse(b, BodyStatement.END);

  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    boolean brace = builder.compare(tLBRACE);
    builder.advanceLexer();
    if (builder.compareAndEat(tBIT_OR)) {
      ArgumentList.parse(builder, BLOCK_ARGUMENT_LIST, PIPE);
      builder.match(tBIT_OR);
    }
    else {
      // An adjacent `||` comes as a single tOR token, so it is eaten here as an empty parameter
      // list, and no BLOCK_ARGUMENT_LIST node is built.
      builder.compareAndEat(tOR); // `||`: no parameters
    }
    builder.parseWithDefaultStacksInParens(brace ? COMPSTMT.PARSER_BRACE : DO_BODY);
    // The closing `}` or `end` may follow newlines.
    builder.matchIgnoreEOL(brace ? tRBRACE : kEND);
    IElementType type = brace ? BRACE_CODE_BLOCK : DO_CODE_BLOCK;
    marker.done(type);
    return type;
  }
}
