/*
 * Checks the Ruby formatter through CodeStyleManager on files parsed by TestTrees. The tests cover
 * whole-file reformatting, each RubyCodeStyleSettings option, and the indent of a new line. The
 * options form of format installs a fresh CodeStyleSettings as the project's main settings before
 * reformatting, so each assertion states exactly the options it relies on. enter formats empty
 * text only for that side effect, then asks for the indent at the | mark.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.settings.RubyCodeStyleSettings;
import standin.Ide;

import static org.jetbrains.plugins.ruby.TestTrees.PROJECT;
import static org.jetbrains.plugins.ruby.TestTrees.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class RubyFormatterTest {
  /**
   * The settings that the latest options call installed, kept so that an option lambda can also
   * change the common settings of the same object.
   */
  private static CodeStyleSettings settings;

  @BeforeAll
  static void loadPlugin() {
    Ide.load();
  }

  private static String format(String text) {
    // Uses whatever settings are installed on the project, so the one-argument form keeps the
    // options of the last options call.
    return CodeStyleManager.getInstance(PROJECT).reformat(parse(text));
  }

  private static String format(String text, Consumer<RubyCodeStyleSettings> options) {
    settings = new CodeStyleSettings();
    options.accept(RubyCodeStyleSettings.getInstance(settings));
    // Each call installs a new settings object, so options set by an earlier assertion never carry
    // into this one.
    CodeStyle.setMainProjectSettings(PROJECT, settings);
    return format(text);
  }

  /** The column of a new line typed with Enter where | stands. */
  private static int enter(String text, Consumer<RubyCodeStyleSettings> options) {
    // Formatting empty text only installs the options; the result is dropped.
    format("", options);
    // The | is removed before parsing and its index becomes the offset. For example, "def
    // x|\nend\n" gives offset 5, right after "x".
    return CodeStyleManager.getInstance(PROJECT).getNewLineIndent(parse(text.replace("|", "")), text.indexOf('|'));
  }

  @Test
  void reformatsIndentsAndAlignmentsAndIsStable() throws Exception {
    // The expected text uses four-space levels, aligns wrapped parameters under the first one, and
    // keeps "when :a then 1" on one line.
    String formatted = format(Files.readString(Path.of("../shared/samples/messy.rb")), it -> {});
    assertEquals("""
                   class Greeter
                       def initialize(name,
                                      greeting = "Hello")
                           @name = name
                           @greeting = greeting
                       end

                       def greet(times)
                           times.times do |i|
                               if i.even?
                                   puts "#{@greeting}, #{@name}"
                               elsif i > 3
                                   puts "many"
                               else
                                   puts i
                               end
                           end
                       end

                       def lookup(key)
                           case key
                           when :a then 1
                           when :b
                               2
                           else
                               3
                           end
                       end

                       private

                       def compute(first,
                                   second)
                           first +
                                   second
                       end
                   end
                   """, formatted);
    // Formatting the output again must change nothing.
    assertEquals(formatted, format(formatted));
  }

  @Test
  void visibilityModifiersIndentTheMethodsAfterThem() {
    String text = "class A\ndef a\nend\nprivate\ndef x\nend\nend\n";
    assertEquals("class A\n    def a\n    end\n    private\n    def x\n    end\nend\n", format(text, it -> {}));
    // The methods after private get one more level, while private itself stays at the class body
    // level.
    assertEquals("class A\n    def a\n    end\n    private\n        def x\n        end\nend\n", format(text, it -> it.INDENT_PRIVATE_METHODS = true));
  }

  @Test
  void groupsOfAssignmentsAndHashEntriesAlign() {
    String text = "a = 1\nbcd = 2\n\nef = 3\nh = { a => 1,\nbcd => 2 }\n";
    // By default, assignments stay unaligned. The wrapped hash key goes to column 6, under "a"
    // after "h = { ".
    assertEquals("a = 1\nbcd = 2\n\nef = 3\nh = { a => 1,\n      bcd => 2 }\n", format(text, it -> {}));
    // With group alignment, the blank line splits the assignments into {a, bcd} and {ef, h}, so
    // "h" is padded to the width of "ef". The hash keys also align on "=>", which moves the
    // wrapped key to column 7.
    assertEquals("a   = 1\nbcd = 2\n\nef = 3\nh  = { a   => 1,\n       bcd => 2 }\n",
                 format(text, it -> settings.getCommonSettings(RubyLanguage.INSTANCE).ALIGN_GROUP_FIELD_DECLARATIONS = true));
  }

  @Test
  void whenCasesIndentOnlyWhenAsked() {
    String text = "case x\nwhen 1\ny\nelse\nz\nend\n";
    assertEquals("case x\nwhen 1\n    y\nelse\n    z\nend\n", format(text, it -> {}));
    // With the option, when and else move one level in and their bodies two levels.
    assertEquals("case x\n    when 1\n        y\n    else\n        z\nend\n", format(text, it -> it.INDENT_WHEN_CASES = true));
  }

  @Test
  void chainCallsAlignByTheOption() {
    String text = "r = items.map(1)\n.select(2)\n";
    // Value 0 indents the wrapped call by 8 columns, value 1 by 4, and value 2 puts its dot at
    // column 9, under the dot after "items".
    assertEquals("r = items.map(1)\n        .select(2)\n", format(text, it -> it.CHAIN_CALLS_ALIGNMENT = 0));
    assertEquals("r = items.map(1)\n    .select(2)\n", format(text, it -> it.CHAIN_CALLS_ALIGNMENT = 1));
    assertEquals("r = items.map(1)\n         .select(2)\n", format(text, it -> it.CHAIN_CALLS_ALIGNMENT = 2));
  }

  @Test
  void binaryExpressionsAlignOrIndentByTheOption() {
    String text = "x = a +\nb\nif a &&\nb\nc\nend\n";
    // With value 0, both wrapped operands go to column 8. With value 2, they align with the first
    // operand: column 4 after "x = " and column 3 after "if ".
    assertEquals("x = a +\n        b\nif a &&\n        b\n    c\nend\n", format(text, it -> it.BINARY_EXPRESSIONS_ALIGNMENT = 0));
    assertEquals("x = a +\n        b\nif a &&\n          b\n    c\nend\n", format(text, it -> it.BINARY_EXPRESSIONS_ALIGNMENT = 1));
    assertEquals("x = a +\n    b\nif a &&\n   b\n    c\nend\n", format(text, it -> it.BINARY_EXPRESSIONS_ALIGNMENT = 2));
    // A line continued with a backslash puts the next string at column 8 under default options.
    assertEquals("x = 'a' \\\n        'b'\n", format("x = 'a' \\\n'b'\n", it -> {}));
  }

  @Test
  void enterIndentsANewLineByWhatPrecedesIt() {
    // The expected columns show the rules: a body opener gives one level; case gives none unless
    // INDENT_WHEN_CASES is set; a wrapped operand gives 4, or 8 with alignment 0; a line after
    // "end" keeps the column of that line, here 2; and an open parameter list aligns with its
    // first parameter, column 6 after "def m(". Unclosed "if" and "do" still give one level.
    assertEquals(4, enter("def x|\nend\n", it -> {}));
    assertEquals(4, enter("foo(a,|\n)\n", it -> {}));
    assertEquals(0, enter("case x|\nend\n", it -> {}));
    assertEquals(4, enter("case x|\nend\n", it -> it.INDENT_WHEN_CASES = true));
    assertEquals(8, enter("y = a +|\n", it -> it.BINARY_EXPRESSIONS_ALIGNMENT = 0));
    assertEquals(4, enter("y = a +|\n", it -> {}));
    assertEquals(2, enter("class A\n  def m\n  end|\nend\n", it -> {}));
    assertEquals(4, enter("if x|", it -> {}));
    assertEquals(4, enter("foo do|", it -> {}));
    assertEquals(6, enter("def m(a,|", it -> {}));
  }
}
