/*
 * Parses comma-separated call arguments into one LIST_OF_EXPRESSIONS node. parse opens the list
 * marker and calls parseArgument for each item. Each item tries, in order, the forwarding `...`, a
 * prefixed splat, double splat or block pass, a `label:` key, and finally a plain ARG, which may
 * then grow into `k => v` or a command call. parseArgument either closes its own marker around the
 * item or drops it, so a plain expression gets no wrapper node.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.Ruby19ElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.RubyExpressionParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** Comma-separated call arguments as a LIST_OF_EXPRESSIONS: values, `*a`, `**h`, `&b`, `k: v`, `k => v`. */
public class ARGS implements RubyElementTypes {
  /**
   * Tokens that may stand before a glued `:` as a keyword key, as in `f(name: 1)` or `f(Name: 1)`.
   */
  private static final TokenSet LABELS = TokenSet.create(tIDENTIFIER, tCONSTANT, tFID);

  /** An argument may itself be a command call (`return head :ok`). */
  public static IElementType parse(RBuilder builder, TokenSet endTokens) {
    // An end token in the first position means there are no arguments: no list node is made, and
    // EMPTY_INPUT tells the caller nothing was consumed.
    if (builder.compare(endTokens)) return EMPTY_INPUT;
    PsiBuilder.Marker list = builder.mark();
    // If the first item is empty, the list marker is dropped, so a failed start leaves no empty
    // node behind.
    if (parseArgument(builder) == EMPTY_INPUT) {
      list.drop();
      return EMPTY_INPUT;
    }
    while (builder.compareAndEat(tCOMMA)) {
      // Newlines after a comma are skipped, and an end token there stops the list, so a trailing
      // comma as in `f(a,\n)` is accepted without error.
      builder.passEOLs();
      if (builder.compareIgnoreEOL(endTokens)) break;
      // A comma with nothing parseable after it is reported once, and the list is closed with the
      // items read so far.
      if (parseArgument(builder) == EMPTY_INPUT) {
        builder.error(ErrorMsg.EXPRESSION_EXPECTED_MESSAGE);
        break;
      }
    }
    list.done(LIST_OF_EXPRESSIONS);
    return LIST_OF_EXPRESSIONS;
  }

  private static IElementType parseArgument(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (builder.compareAndEat(tDOT3)) { // `f(...)` forwards the arguments, else `...5` is a range
      if (builder.compare(tRPAREN)) {
        marker.drop();
        return tDOT3;
      }
      // The token was not followed by `)`, so the parser rewinds and ARG rereads `...` as the
      // start of a beginless range.
      builder.rollbackTo(marker);
      marker = builder.mark();
    }
    IElementType token = builder.getTokenType();
    // The prefix picks the wrapper node: `*` gives a splat, `**` a double splat and `&` a block
    // pass; any other token leaves type null.
    IElementType type = token == tSTAR ? SPLAT_ARGUMENT : token == tDSTAR ? DOUBLE_SPLAT_ARGUMENT : token == tAMPER ? BLOCK_PASS : null;
    if (type != null) {
      // the operand may be left out: anonymous forwarding
      builder.advanceLexer();
      ARG.parse(builder);
      marker.done(type);
      return type;
    }
    PsiBuilder.Marker key = builder.mark();
    // A label counts only when the colon is glued to it. `f(a: 1)` becomes ASSOC with an ASSOC_KEY
    // child, while `f a :b` falls through and is read as a call with a symbol argument.
    if (builder.compareAndEat(LABELS) && builder.compare(tCOLON) && !builder.isAfterSpace()) {
      builder.advanceLexer();
      key.done(Ruby19ElementTypes.ASSOC_KEY);
      ARG.parse(builder); // `f(x:)` leaves the value out
      marker.done(ASSOC);
      return ASSOC;
    }
    // Rewinds past the label attempt so the name is parsed again as an ordinary expression.
    builder.rollbackTo(key);
    type = ARG.parse(builder);
    if (type == EMPTY_INPUT) {
      marker.drop();
      return type;
    }
    // In `k => v` the whole pair becomes ASSOC; a missing value is reported through
    // ErrorMsg.expect.
    if (builder.compareAndEat(tASSOC)) {
      ErrorMsg.expect(builder, ARG.parse(builder));
      type = ASSOC;
      marker.done(type);
    }
    else if (RubyExpressionParser.isCommandStart(builder, type)) {
      type = RubyExpressionParser.parseCommand(builder, marker);
    }
    else {
      // A plain value needs no wrapper, so its marker is dropped and the returned type is ARG's
      // own.
      marker.drop();
    }
    return type;
  }
}
