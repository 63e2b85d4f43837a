/*
 * Parses a def: its name, an optional `receiver.` that makes it a SINGLETON_METHOD, and
 * parameters, either in parentheses or bare up to the line end. After that comes either a body
 * closed by `end` or, after `=`, a single statement as an endless method. parseName is also used
 * by Undef and Alias. It accepts a word, an operator listed in OPERATORS, or `[]`, and it wraps
 * setter forms such as `x=` or `[]=` in an IDENTIFIER node.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Set;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.STMT;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.BodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

public final class Method implements RubyElementTypes {
  /**
   * Operator method names, compared by token text rather than token type.
   */
  private static final Set<String> OPERATORS =
    Set.of("=== == =~ <=> <= << < >= >> > != !~ ! !@ ** * + +@ - -@ / % & | ^ ~ ~@ `".split(" "));
  /**
   * NO_PARAMS holds the tokens after the name that mean there is no bare parameter list, including
   * the `=` of an endless def.
   */
  private static final TokenSet PARENS = TokenSet.create(tfLPAREN, tLPAREN), RPAREN = TokenSet.create(tRPAREN),
    NO_PARAMS = TokenSet.create(tEOL, tSEMICOLON, tASSGN), PARAMS_ENDS = TokenSet.create(tEOL, tSEMICOLON);

  public static IElementType parse(RBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    IElementType type = METHOD;
    boolean named = parseName(builder);
    // In `def self.foo`, self is read as a word, the dot switches to SINGLETON_METHOD, and foo is
    // read as the real name.
    if (named && builder.compareAndEat(tDOT)) {
      type = SINGLETON_METHOD;
      named = parseName(builder);
    }
    if (!named) builder.error(ErrorMsg.unexpected(builder.getTokenType()));
    if (builder.compareAndEat(PARENS)) {
      ArgumentList.parse(builder, FUNCTION_ARGUMENT_LIST, RPAREN);
      builder.match(tRPAREN);
    }
    else if (!builder.eof() && !builder.compare(NO_PARAMS) && !builder.isAfterSpaceWithNewLine()) {
      ArgumentList.parse(builder, COMMAND_ARGUMENT_LIST, PARAMS_ENDS);
    }
    // Without `=`, the def takes a full body up to `end`.
    if (!builder.compareAndEat(tASSGN)) return BodyStatement.parseWithEnd(builder, marker, type);
    // The endless body is nested like a normal one: BODY_STATEMENT around COMPOUND_STATEMENT
    // around a single statement.
    PsiBuilder.Marker body = builder.mark();
    PsiBuilder.Marker statements = builder.mark();
    ErrorMsg.expect(builder, STMT.parse(builder));
    statements.done(COMPOUND_STATEMENT);
    body.done(BODY_STATEMENT);
    marker.done(type);
    return type;
  }

  /** A setter name `x=` is an IDENTIFIER node, lest its `=` look like an endless method's. */
  public static boolean parseName(RBuilder builder) {
    String text = builder.getTokenText();
    // No token text, as at end of input, means no name.
    if (text == null) return false;
    PsiBuilder.Marker name = builder.mark();
    boolean word = isWord(text);
    // `[]` is read as two tokens; text stays `[` for the setter check below.
    if (builder.compareAndEat(tLBRACK)) {
      builder.match(tRBRACK);
    }
    else if (word || OPERATORS.contains(text)) {
      builder.advanceLexer();
      // When the lexer gives an operator and an `@` written right after it as two tokens, as may
      // happen with `-@`, the `@` is taken into the name.
      if (!word && "@".equals(builder.getTokenText()) && !builder.isAfterSpace()) builder.advanceLexer();
    }
    else {
      name.drop();
      return false;
    }
    // A setter needs a `=` glued to the name. `def x=(v)` makes an IDENTIFIER node over `x=`,
    // while `def x = 1`, with a space, leaves `=` for the endless-method check.
    if ((word || "[".equals(text)) && builder.compare(tASSGN) && !builder.isAfterSpace()) {
      builder.advanceLexer();
      name.done(IDENTIFIER);
    }
    else {
      name.drop();
    }
    return true;
  }

  /**
   * True when the first character is a letter or underscore; empty text is not a word.
   */
  public static boolean isWord(String text) {
    return !text.isEmpty() && (Character.isLetter(text.charAt(0)) || text.charAt(0) == '_');
  }
}
