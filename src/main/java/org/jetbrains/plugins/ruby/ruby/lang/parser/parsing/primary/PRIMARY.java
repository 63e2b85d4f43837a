/*
 * Parses one primary expression, then its postfix chain. parse looks up the current token in
 * ATOMS, which the static block fills with a ParsingMethod per starting token. These cover leaf
 * nodes over one token, jump statements with optional arguments, and calls into the string, array,
 * hash, control-structure and definition parsers. parseWithSinglePrimary then loops, using
 * Marker.precede to wrap everything so far in a new node for each `.name`, `::Name`, `(args)`,
 * `[index]` or attached block. As a result, `a.b(1)[2]` nests as ARRAY_REFERENCE over CALL over
 * DOT_REFERENCE over IDENTIFIER. A token with no entry yields EMPTY_INPUT and consumes nothing.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.plugins.ruby.ruby.lang.parser.ParsingMethod;
import org.jetbrains.plugins.ruby.ruby.lang.parser.Ruby19ElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ARG;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.EXPR;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.RubyExpressionParser;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assocs.ASSOCS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.Array;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike.Strings;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.ARGS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.BRACE_BLOCK;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.BeginEndBlock;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Case;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.For;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.If;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Unless;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Until;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.While;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.Class;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.Module;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method.ArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method.Method;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

/** A literal, variable, name, keyword construct or grouped expression, and its postfix parts. */
public class PRIMARY implements RubyElementTypes, Ruby19ElementTypes {
  /**
   * Maps a starting token to the method that parses the construct it opens; it is written only by
   * put in the static block and read only by parse.
   */
  private static final Map<IElementType, ParsingMethod> ATOMS = new HashMap<>();
  /**
   * METHOD_NAMES holds the names and operator tokens allowed after a dot, as in `a.+(b)`. CALLEES
   * holds the results after which a spaced `[` is not an index and a block may attach.
   * BLOCK_TAKERS adds CALL, so `f(x) { }` takes a block.
   */
  private static final TokenSet NAMES = TokenSet.create(tIDENTIFIER, tFID, tCONSTANT),
    METHOD_NAMES = TokenSet.orSet(NAMES, TokenSet.create(tPLUS, tMINUS, tUPLUS, tUMINUS, tMULT, tDIV, tPERC, tPOW, tEQ,
      tEQQ, tNEQ, tMATCH, tNMATCH, tCMP, tLT, tGT, tLEQ, tGEQ, tLSHFT, tRSHFT, tBIT_AND, tBIT_OR, tXOR, tBIT_NOT, tNOT)),
    PARENS = TokenSet.create(tLPAREN, tfLPAREN), BLOCK_STARTS = TokenSet.create(tLBRACE, kDO),
    CALLEES = TokenSet.create(IDENTIFIER, FID, DOT_REFERENCE, COLON_REFERENCE, SUPER),
    BLOCK_TAKERS = TokenSet.orSet(CALLEES, TokenSet.create(CALL));

  static {
    leaf(IDENTIFIER, tIDENTIFIER);
    leaf(FID, tFID);
    leaf(CONSTANT, tCONSTANT);
    leaf(INSTANCE_VARIABLE, tIVAR);
    leaf(CLASS_VARIABLE, tCVAR);
    leaf(GLOBAL, tGVAR);
    leaf(INTEGER, tINTEGER);
    leaf(FLOAT, tFLOAT);
    leaf(SYMBOL, tSYMBOL);
    leaf(ONE_CHARACTER_STRING, tCHARACTER);
    leaf(HEREDOC_ID, tHEREDOC_ID); // its body is wrapped by RBuilder.passEOLs
    // self, nil, true, false and the three keyword pseudo-variables share the node type
    // PSEUDO_CONSTANT.
    leaf(PSEUDO_CONSTANT, kSELF, kNIL, kTRUE, kFALSE, k__FILE__, k__LINE__, k__ENCODING__);
    leaf(SUPER, kSUPER);
    leaf(REDO_STATEMENT, kREDO);
    leaf(RETRY_STATEMENT, kRETRY);
    // return, break and next each eat the keyword and then take optional bare arguments.
    jump(RETURN_STATEMENT, kRETURN);
    jump(BREAK_STATEMENT, kBREAK);
    jump(NEXT_STATEMENT, kNEXT);
    // `yield(a)` with a glued parenthesis gives YIELD_CALL over a list; otherwise `yield a` with
    // optional bare arguments gives YIELD_STATEMENT.
    put(b -> node(b, x -> x.compare(tfLPAREN) ? parseList(x, tRPAREN, YIELD_CALL) : parseJumpArgs(x, YIELD_STATEMENT)), kYIELD);
    put(Strings::parse, tDSTRING_BEG, tSTRING_BEG, tXSTRING_BEG, tDSYMBEG, tWORDS_BEG, tQWORDS_BEG, tSYMBOLS_BEG,
        tQSYMBOLS_BEG, tREGEXP_BEG);
    put(Array::parse, tLBRACK);
    // A `{` in primary position is a hash literal; a block is taken only later, in the postfix
    // loop.
    put(ASSOCS::parse, tLBRACE);
    put(If::parse, kIF);
    put(Unless::parse, kUNLESS);
    put(While::parse, kWHILE);
    put(Until::parse, kUNTIL);
    put(Case::parse, kCASE);
    put(For::parse, kFOR);
    put(BeginEndBlock::parse, kBEGIN);
    put(Class::parse, kCLASS);
    put(Module::parse, kMODULE);
    put(Method::parse, kDEF);
    // A parenthesized group holds full statements, and its `)` may come after newlines.
    put(b -> node(b, x -> {
      x.parseWithDefaultStacksInParens(COMPSTMT.PARSER_PAREN);
      x.matchIgnoreEOL(tRPAREN);
      return GROUPED_EXPRESSION;
    }), tLPAREN, tfLPAREN);
    // `::Name` is a top-level constant reference; a missing name is reported by match.
    put(b -> node(b, x -> {
      x.match(NAMES);
      return TOP_CONST_REF;
    }), tCOLON3);
    put(PRIMARY::parseLambda, tLAMBDA);
    put(PRIMARY::parseDefined, kDEFINED);
  }

  /**
   * Registers one method for each of several tokens.
   */
  private static void put(ParsingMethod method, IElementType... tokens) {
    for (IElementType token : tokens) ATOMS.put(token, method);
  }

  /**
   * A leaf is a node of the given type over just the current token.
   */
  private static void leaf(IElementType type, IElementType... tokens) {
    put(b -> node(b, x -> type), tokens);
  }

  private static void jump(IElementType type, IElementType token) {
    put(b -> node(b, x -> parseJumpArgs(x, type)), token);
  }

  // eats the current token, runs `rest` and closes the node of the type it returns around all
  private static IElementType node(RBuilder builder, ParsingMethod rest) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    IElementType type = rest.parse(builder);
    marker.done(type);
    return type;
  }

  public static IElementType parse(RBuilder builder) {
    // The current token alone picks the parser; nothing is consumed before the lookup.
    ParsingMethod atom = ATOMS.get(builder.getTokenType());
    if (atom == null) return EMPTY_INPUT;
    // This marker serves only as an anchor for precede. It is dropped after the postfix loop,
    // while the nodes built in front of it stay.
    PsiBuilder.Marker marker = builder.mark();
    IElementType result = parseWithSinglePrimary(builder, marker, atom.parse(builder));
    marker.drop();
    return result;
  }

  /** Parses the postfix parts after a primary; `marker` stands before it and stays the caller's. */
  public static IElementType parseWithSinglePrimary(RBuilder builder, PsiBuilder.Marker marker, IElementType result) {
    // last is the marker that the next postfix node must enclose: at first the caller's marker,
    // then each node just closed.
    PsiBuilder.Marker last = marker;
    while (true) {
      // a chain may go on with `.name` on the next line
      boolean dot = builder.compareIgnoreEOL(tDOT) || builder.compareIgnoreEOL(tANDDOT);
      // After a bare callee, a spaced `[` is an argument, not an index. `foo [1]` ends the chain
      // so a command call can take it, while `foo[1]` and `@a [1]` are indexed.
      boolean index = builder.compare(tLBRACK) && (!builder.isAfterSpace() || !CALLEES.contains(result));
      // A block attaches only to callee-like results or a CALL, and `do` only while it is not
      // reserved, as in a while condition.
      boolean block = BLOCK_TAKERS.contains(result) && (builder.compare(tLBRACE) || builder.compare(kDO) && !builder.isDoReserved());
      // With no postfix token, the chain ends and the caller's marker is left open.
      if (!dot && !index && !block && !builder.compare(tCOLON2) && !builder.compare(tfLPAREN)) return result;
      // The new marker opens in front of everything parsed so far.
      PsiBuilder.Marker next = last.precede();
      if (dot) {
        // Skips the newline before a leading-dot continuation, then eats the dot itself.
        builder.passEOLs();
        builder.advanceLexer();
        // `f.(1)` calls the value through LAMBDA_CALL; otherwise a method name must follow the
        // dot.
        result = builder.compare(tfLPAREN) ? parseList(builder, tRPAREN, LAMBDA_CALL) : DOT_REFERENCE;
        if (result == DOT_REFERENCE) builder.match(METHOD_NAMES);
      }
      else if (builder.compareAndEat(tCOLON2)) {
        builder.match(NAMES);
        result = COLON_REFERENCE;
      }
      else if (builder.compare(tfLPAREN)) {
        result = parseList(builder, tRPAREN, CALL);
      }
      else if (index) {
        result = parseList(builder, tRBRACK, ARRAY_REFERENCE);
      }
      else {
        // The only case left is an attached block, and its kind decides the node type of the call.
        result = BRACE_BLOCK.parse(builder) == BRACE_CODE_BLOCK ? BRACE_BLOCK_CALL : DO_BLOCK_CALL;
      }
      next.done(result);
      last = next;
    }
  }

  // an opening bracket, a LIST_OF_EXPRESSIONS (empty when no argument stands there) and `end`
  private static IElementType parseList(RBuilder builder, IElementType end, IElementType type) {
    // Eats the opener. A list node is always built, so `f()` has an empty LIST_OF_EXPRESSIONS
    // child.
    builder.advanceLexer();
    builder.parseWithDefaultStacksInParens(b -> {
      // A marker closed right away creates the empty list node when no argument was read.
      if (ARGS.parse(b, TokenSet.create(end)) == EMPTY_INPUT) b.mark().done(LIST_OF_EXPRESSIONS);
      return LIST_OF_EXPRESSIONS;
    });
    builder.matchIgnoreEOL(end);
    return type;
  }

  private static IElementType parseJumpArgs(RBuilder builder, IElementType type) {
    // Arguments are read only when the next token can start them; with no end tokens, the list
    // runs until an item is not followed by a comma.
    if (RubyExpressionParser.canStartArguments(builder)) ARGS.parse(builder, TokenSet.EMPTY);
    return type;
  }

  // `->(a) { }`, `-> a do end`
  private static IElementType parseLambda(RBuilder builder) {
    return node(builder, b -> {
      // Parameters in parentheses may be followed by the block after newlines.
      if (b.compareAndEat(PARENS)) {
        ArgumentList.parse(b, FUNCTION_ARGUMENT_LIST, TokenSet.create(tRPAREN));
        b.matchIgnoreEOL(tRPAREN);
      }
      else if (!b.compare(BLOCK_STARTS)) ArgumentList.parse(b, FUNCTION_ARGUMENT_LIST, BLOCK_STARTS);
      // A lambda without a block is reported as expecting `{`, and the LAMBDA node is still
      // closed.
      if (b.compare(BLOCK_STARTS)) BRACE_BLOCK.parse(b);
      else b.error(ErrorMsg.expected(tLBRACE));
      return LAMBDA;
    });
  }

  // `defined?(x)` or `defined? x`
  private static IElementType parseDefined(RBuilder builder) {
    return node(builder, b -> {
      // The parenthesized form takes a full EXPR, and the bare form a single ARG.
      if (b.compareAndEat(PARENS)) {
        b.parseWithDefaultStacksInParens(EXPR::parse);
        b.matchIgnoreEOL(tRPAREN);
      }
      else ErrorMsg.expect(b, ARG.parse(b));
      return DEFINED_STATEMENT;
    });
  }
}
