/*
 * Checks RubyLexer through lex, which prints each token as its type's debug name, a colon and its
 * text. Plain spaces are dropped and line breaks show as \n. The cases cover names and literals,
 * strings and heredocs, keywords whose type depends on what precedes them, which line ends become
 * end-of-line tokens, call parentheses and unary operators, and confirmBalanceWithLexer.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RubyLexerTest implements RubyTokenTypes {
  /** The tokens as `type:text`, plain spaces left out. */
  private static String lex(String text) {
    RubyLexer lexer = new RubyLexer();
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType() != tWHITE_SPACE) {
        // Escaping keeps each token on one line of the expected string. Whitespace holding a
        // newline is a different type from tWHITE_SPACE, so it is kept.
        String token = text.substring(lexer.getTokenStart(), lexer.getTokenEnd()).replace("\n", "\\n");
        tokens.add(lexer.getTokenType() + ":" + token);
      }
    }
    return String.join(" ", tokens);
  }

  @Test
  void namesVariablesNumbersAndSymbols() {
    assertEquals("identifier:foo fid:bar? constant:Baz instance variable:@a class variable:@@b global variable:$c",
                 lex("foo bar? Baz @a @@b $c"));
    assertEquals("integer:1_000 ,:, integer:0x1F ,:, float:1.5e3 ,:, integer:2r ,:, integer:3i ,:, character:?a ,:, symbol::sym",
                 lex("1_000, 0x1F, 1.5e3, 2r, 3i, ?a, :sym"));
    // An incomplete base prefix or exponent does not join the number: "0x" gives 0 and then the
    // identifier x, and "1e" gives 1 and then e.
    assertEquals("integer:0 identifier:x", lex("0x"));
    assertEquals("integer:1 identifier:e", lex("1e"));
  }

  @Test
  void stringsWordsRegexpsAndHeredocs() {
    assertEquals("string begin:\" string content:a #{:#{ identifier:b interpolation end:} string content:c string end:\"",
                 lex("\"a#{b}c\""));
    assertEquals("non interpolated string begin:' string content:x string end:' command string begin:` string content:ls string end:`",
                 lex("'x' `ls`"));
    assertEquals("%w:%w[ string content:a string content:b string end:]", lex("%w[a b]"));
    // The same "/" opens a regexp after "=", but is division between x and 2.
    assertEquals("identifier:x =:= regexp begin:/ string content:ab+c regexp end:/i", lex("x = /ab+c/i"));
    assertEquals("identifier:x /:/ integer:2", lex("x / 2"));
    // The heredoc body comes only after the line end of the line that opened it, as content then
    // end, followed by its own line end.
    assertEquals("identifier:t =:= heredoc id:<<~EOS end of line:\\n heredoc content:  one\\n heredoc end:EOS end of line:\\n identifier:x",
                 lex("t = <<~EOS\n  one\nEOS\nx"));
  }

  @Test
  void modifierKeywordsFollowAValue() {
    // "if" and "rescue" after a value lex as modifiers, but as keywords at a statement start. The
    // newline after "begin" is soft whitespace, not an end of line.
    assertEquals("identifier:x if modifier:if identifier:y", lex("x if y"));
    assertEquals("if:if identifier:y", lex("if y"));
    assertEquals("identifier:x rescue modifier:rescue integer:0", lex("x rescue 0"));
    assertEquals("begin:begin white space with new line:\\n rescue:rescue", lex("begin\nrescue"));
    assertEquals("while:while identifier:x do:do identifier:y end:end", lex("while x do y end"));
  }

  @Test
  void lineEndsEndStatementsOnlyAfterAValue() {
    // Line ends after an operator, a comma or a comment lex as soft whitespace. After a value they
    // become one end-of-line token, even when there are two breaks, as in "\n\n" after b.
    assertEquals("identifier:a +:+ white space with new line:\\n identifier:b end of line:\\n\\n identifier:c",
                 lex("a +\n b\n\nc"));
    assertEquals("identifier:foo call (:( integer:1 ,:, white space with new line:\\n integer:2 ):)",
                 lex("foo(1,\n2)"));
    assertEquals("line comment:# c white space with new line:\\n identifier:x", lex("# c\nx"));
  }

  @Test
  void callParenthesesAndUnaryOperators() {
    // "(" touching a name lexes as a call parenthesis, while with a space before it, it stays
    // plain.
    assertEquals("identifier:foo call (:( ):) identifier:bar (:( ):)", lex("foo() bar ()"));
    assertEquals("identifier:x .:. call (:( integer:3 ):)", lex("x.(3)"));
    // After a value "-" is binary, but at a new statement or argument start it is unary, and so is
    // "*" before an argument.
    assertEquals("identifier:a -:- identifier:b end of line:\\n unary -:- identifier:c", lex("a - b\n-c"));
    assertEquals("identifier:foo unary -:- integer:1 ,:, splat *:* identifier:a", lex("foo -1, *a"));
    assertEquals("identifier:y operator assignment:||= unary -:- identifier:x **:** integer:2", lex("y ||= -x ** 2"));
  }

  @Test
  void balanceIsConfirmedForOnePairClosingAtTheEnd() {
    // True only when the text opens a pair of the given kind that closes exactly at the end. Text
    // after the close, an opener of another kind, or a missing close each give false.
    assertTrue(RubyLexer.confirmBalanceWithLexer("do |x|\n  x\nend", kDO));
    assertTrue(RubyLexer.confirmBalanceWithLexer("while x do\n  y\nend", kWHILE));
    assertTrue(RubyLexer.confirmBalanceWithLexer("\"a#{b}\"", tDSTRING_BEG));
    assertFalse(RubyLexer.confirmBalanceWithLexer("do\n  x\n", kDO));
    assertFalse(RubyLexer.confirmBalanceWithLexer("do x end; y", kDO));
    assertFalse(RubyLexer.confirmBalanceWithLexer("{ a }", kDO));
    assertFalse(RubyLexer.confirmBalanceWithLexer("\"a#{b\"", tDSTRING_BEG));
  }
}
