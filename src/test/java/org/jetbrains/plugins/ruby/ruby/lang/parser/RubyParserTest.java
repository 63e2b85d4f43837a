/*
 * Checks the Ruby parser by parsing a sample file and short snippets with the TestTrees helpers
 * and comparing shape strings. In a shape string each node is written as its type with its
 * children in parentheses, and each leaf as its text. Every parse must give back the exact input
 * text. The lightweight parse must match the full PSI parse, and broken input must still yield a
 * tree with ERROR_ELEMENT nodes.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.psi.PsiFile;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

import static com.intellij.lang.LanguageParserDefinitions.INSTANCE;
import static org.jetbrains.plugins.ruby.TestTrees.PROJECT;
import static org.jetbrains.plugins.ruby.TestTrees.parse;
import static org.jetbrains.plugins.ruby.TestTrees.shape;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RubyParserTest {
  /**
   * Resolved against the working directory and read during class initialisation, so a missing
   * sample makes the class fail to load and every test in it fail.
   */
  private static final String SAMPLE = read("../shared/samples/sample.rb");

  private static String read(String path) {
    try {
      return Files.readString(Path.of(path));
    }
    catch (Exception e) {
      // Wraps the checked exception because this runs inside a static field initialiser.
      throw new IllegalStateException(e);
    }
  }

  @Test
  void parsesAFileIntoTheShapesTheFormatterExpects() {
    PsiFile file = parse(SAMPLE);
    String tree = shape(file.getNode());
    // The tree must cover every character, including comments and whitespace, so that getText
    // rebuilds the input unchanged.
    assertEquals(SAMPLE, file.getText());
    assertFalse(tree.contains("ERROR_ELEMENT"), tree);
    assertTrue(tree.startsWith("RUBY_FILE(COMPOUND_STATEMENT("), tree);
    // One parameter list holds a default value, a splat, a keyword with a default, a double splat
    // and a block parameter.
    assertTrue(tree.contains("Ruby:METHOD(def initialize ( FUNCTION_ARGUMENT_LIST(name , price = INTEGER(0) , * rest , tax : FLOAT(0.2) , ** opts , & block) ) BODY_STATEMENT(COMPOUND_STATEMENT("), tree);
    // An = right after the name makes an endless method: the single expression becomes the body,
    // still wrapped in BODY_STATEMENT and COMPOUND_STATEMENT.
    assertTrue(tree.contains("Ruby:SINGLETON_METHOD(def self . count = BODY_STATEMENT(COMPOUND_STATEMENT(CLASS_VARIABLE(@@count))))"), tree);
    // A do block after a dotted call wraps both: the DOT_REFERENCE is the first child of
    // DO_BLOCK_CALL and the block is the second.
    assertTrue(tree.contains("DO_BLOCK_CALL(DOT_REFERENCE(IDENTIFIER(cart) . each_with_index) Ruby:DO_CODE_BLOCK(do | BLOCK_ARGUMENT_LIST(item , index) | BODY_STATEMENT("), tree);
    assertTrue(tree.contains("ASSOC_LIST({ ASSOC(ASSOC_KEY(name :) STRING(\" pen \")) ,"), tree);
    assertTrue(tree.contains("Ruby:CASE_STATEMENT(case IDENTIFIER(x) WHEN_CASE(when LIST_OF_EXPRESSIONS(INTEGER(1) , INTEGER(2)) COMPOUND_STATEMENT("), tree);
  }

  @Test
  void lightParseGivesTheSameTree() {
    ParserDefinition definition = INSTANCE.forLanguage(RubyLanguage.INSTANCE);
    // The builder uses the parser definition registered for Ruby, so lexing matches the full parse
    // it is compared with.
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(PROJECT), SAMPLE);
    // parseLight builds a flyweight tree of LighterASTNode without PSI; the three-argument shape
    // walks it from the root and takes leaf text from SAMPLE.
    FlyweightCapableTreeStructure<LighterASTNode> light = new RubyParser(LanguageLevel.DEFAULT).parseLight(RubyElementTypes.FILE, builder);
    assertEquals(shape(parse(SAMPLE).getNode()), shape(light, light.getRoot(), SAMPLE));
  }

  @Test
  void modifiersNestWithTheLastOutermost() {
    // Modifiers wrap the statement built so far, from left to right: a if b is made first, then
    // unless c wraps it, so the last modifier is outermost.
    assertEquals("UNLESS_MOD_STATEMENT(IF_MOD_STATEMENT(IDENTIFIER(a) if CONDITION(IDENTIFIER(b))) unless CONDITION(IDENTIFIER(c)))",
                 shape("a if b unless c"));
    assertEquals("RESCUE_MOD_STATEMENT(ASSIGNMENT_EXPRESSION(IDENTIFIER(v) = IDENTIFIER(x)) rescue INTEGER(0))", shape("v = x rescue 0"));
  }

  @Test
  void multipleAssignmentTakesNestedGroups() {
    assertEquals("MULTI_ASSIGNMENT_EXPRESSION(MLHS(IDENTIFIER(a) , IDENTIFIER(b)) = MRHS(INTEGER(1) , INTEGER(2)))", shape("a, b = 1, 2"));
    // A parenthesised group on the left becomes a nested MLHS, and a single array on the right is
    // not wrapped in MRHS.
    assertEquals("MULTI_ASSIGNMENT_EXPRESSION(MLHS(( MLHS(IDENTIFIER(c) , IDENTIFIER(d)) ) , IDENTIFIER(e)) = ARRAY([ LIST_OF_EXPRESSIONS(INTEGER(1)) ]))",
                 shape("(c, d), e = [1]"));
  }

  @Test
  void operatorsBindByPriority() {
    // Higher priority nests deeper: ** sits inside *, which sits inside +.
    assertEquals("MATH_BINARY_EXPRESSION(IDENTIFIER(a) + MATH_BINARY_EXPRESSION(IDENTIFIER(b) * MATH_BINARY_EXPRESSION(IDENTIFIER(c) ** IDENTIFIER(d))))",
                 shape("a + b * c ** d"));
    assertEquals("BOOL_BINARY_EXPRESSION(IDENTIFIER(a) || BOOL_BINARY_EXPRESSION(IDENTIFIER(b) && IDENTIFIER(c)))", shape("a || b && c"));
    // Equal priority associates to the left, giving (a - b) - c.
    assertEquals("MATH_BINARY_EXPRESSION(MATH_BINARY_EXPRESSION(IDENTIFIER(a) - IDENTIFIER(b)) - IDENTIFIER(c))", shape("a - b - c"));
    assertEquals("NEGATIVE_EXPRESSION(- MATH_BINARY_EXPRESSION(IDENTIFIER(x) ** INTEGER(2)))", shape("-x ** 2"));
    assertEquals("TERNARY_EXPRESSION(BOOL_BINARY_EXPRESSION(IDENTIFIER(a) > IDENTIFIER(b)) ? IDENTIFIER(a) : IDENTIFIER(b))", shape("a > b ? a : b"));
  }

  @Test
  void commandCallsAndCallsWithParentheses() {
    assertEquals("CALL(IDENTIFIER(puts) LIST_OF_EXPRESSIONS(IDENTIFIER(a) , IDENTIFIER(b)))", shape("puts a, b"));
    assertEquals("CALL(IDENTIFIER(puts) ( LIST_OF_EXPRESSIONS(IDENTIFIER(a)) ))", shape("puts(a)"));
    // A space before [ makes an array argument of a command call, while a[1] without a space is
    // indexing.
    assertEquals("CALL(IDENTIFIER(puts) LIST_OF_EXPRESSIONS(ARRAY([ LIST_OF_EXPRESSIONS(INTEGER(1)) ])))", shape("puts [1]"));
    assertEquals("ARRAY_REFERENCE(IDENTIFIER(a) [ LIST_OF_EXPRESSIONS(INTEGER(1)) ])", shape("a[1]"));
  }

  @Test
  void doBelongsToTheCommandCall() {
    // do binds to the outermost command call foo, while braces bind to the nearest call bar and
    // stay inside the argument list.
    assertEquals("DO_BLOCK_CALL(CALL(IDENTIFIER(foo) LIST_OF_EXPRESSIONS(IDENTIFIER(bar))) Ruby:DO_CODE_BLOCK(do BODY_STATEMENT(COMPOUND_STATEMENT()) end))",
                 shape("foo bar do end"));
    assertEquals("CALL(IDENTIFIER(foo) LIST_OF_EXPRESSIONS(BRACE_BLOCK_CALL(IDENTIFIER(bar) Ruby:BRACE_CODE_BLOCK({ COMPOUND_STATEMENT() }))))",
                 shape("foo bar { }"));
    // After a while condition, do belongs to the loop and does not start a block.
    assertEquals("Ruby:WHILE_STATEMENT(while CONDITION(IDENTIFIER(x)) do COMPOUND_STATEMENT(IDENTIFIER(y)) end)", shape("while x do y end"));
  }

  @Test
  void stringConcatenationForwardingPatternsOperatorMethodsBeginlessRangesAndNestedCommands() {
    // Each pair is source and expected shape. The cases cover: adjacent literals joined across a
    // backslash line break, argument forwarding with three dots, in and => patterns, a guard after
    // in, operator method names after a dot, a beginless range, and a nested command call whose do
    // goes to the outer puts.
    String[][] cases = {
      {"x = 'a' \"b\" \\\n  \"c#{d}\"", "ASSIGNMENT_EXPRESSION(IDENTIFIER(x) = STRING_CONCATENATION(NI_STRING(' a ') STRING(\" b \") \\\n STRING(\" c EXPR_SUBST(#{ COMPOUND_STATEMENT(IDENTIFIER(d)) }) \")))"},
      {"def fwd(...) = other(1, ...)", "Ruby:METHOD(def fwd ( FUNCTION_ARGUMENT_LIST(...) ) = BODY_STATEMENT(COMPOUND_STATEMENT(CALL(IDENTIFIER(other) ( LIST_OF_EXPRESSIONS(INTEGER(1) , ...) )))))"},
      {"foo in [1, *rest]", "BOOL_MATCHING_EXPRESSION(IDENTIFIER(foo) in LIST_OF_EXPRESSIONS(ARRAY([ LIST_OF_EXPRESSIONS(INTEGER(1) , SPLAT_ARGUMENT(* IDENTIFIER(rest))) ])))"},
      {"config => { db: { user: } }", "BOOL_MATCHING_EXPRESSION(IDENTIFIER(config) => LIST_OF_EXPRESSIONS(ASSOC_LIST({ ASSOC(ASSOC_KEY(db :) ASSOC_LIST({ ASSOC(ASSOC_KEY(user :)) })) })))"},
      {"x in [a] if c\ncase x in A if c then 1 end", "IF_MOD_STATEMENT(BOOL_MATCHING_EXPRESSION(IDENTIFIER(x) in LIST_OF_EXPRESSIONS(ARRAY([ LIST_OF_EXPRESSIONS(IDENTIFIER(a)) ]))) if CONDITION(IDENTIFIER(c))) Ruby:CASE_STATEMENT(case IDENTIFIER(x) IN_CASE(in LIST_OF_EXPRESSIONS(CONSTANT(A)) if CONDITION(IDENTIFIER(c)) then COMPOUND_STATEMENT(INTEGER(1))) end)"},
      {"case x in Integer then 1 end", "Ruby:CASE_STATEMENT(case IDENTIFIER(x) IN_CASE(in LIST_OF_EXPRESSIONS(CONSTANT(Integer)) then COMPOUND_STATEMENT(INTEGER(1))) end)"},
      {"x = a.!=(b)\ny = a.!", "ASSIGNMENT_EXPRESSION(IDENTIFIER(x) = CALL(DOT_REFERENCE(IDENTIFIER(a) . !=) ( LIST_OF_EXPRESSIONS(IDENTIFIER(b)) ))) ASSIGNMENT_EXPRESSION(IDENTIFIER(y) = DOT_REFERENCE(IDENTIFIER(a) . !))"},
      {"x[..2]", "ARRAY_REFERENCE(IDENTIFIER(x) [ LIST_OF_EXPRESSIONS(RANGE_EXPRESSION(.. INTEGER(2))) ])"},
      {"puts foo 1 do |x| x end", "DO_BLOCK_CALL(CALL(IDENTIFIER(puts) LIST_OF_EXPRESSIONS(CALL(IDENTIFIER(foo) LIST_OF_EXPRESSIONS(INTEGER(1))))) Ruby:DO_CODE_BLOCK(do | BLOCK_ARGUMENT_LIST(x) | BODY_STATEMENT(COMPOUND_STATEMENT(IDENTIFIER(x))) end))"}};
    for (String[] c : cases) assertEquals(c[1], shape(c[0]), c[0]);
  }

  @Test
  void faultsGiveErrorElementsAndKeepTheText() {
    // The inputs are an unfinished argument list, two values with no operator, an unclosed def,
    // two statements on one line without a separator, stray closers and a bare class keyword.
    for (String text : new String[]{"foo(1,", "1 2", "def x(", "a = 1 b = 2", "end }", "class"}) {
      PsiFile file = parse(text);
      assertEquals(text, file.getText());
      assertTrue(shape(file.getNode()).contains("ERROR_ELEMENT"), text);
    }
  }
}
