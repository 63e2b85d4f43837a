/*
 * Checks Ruby code style settings against JDOM scheme XML. scheme builds a code_scheme element
 * holding a Ruby element with an optional version attribute and option children, and read feeds it
 * to a new CodeStyleSettings. The tests cover writing and reading back, and migrating versionless
 * schemes into BINARY_EXPRESSIONS_ALIGNMENT. They also cover importing a legacy option found
 * outside the Ruby element, and reaching one RubyCodeStyleSettings object from several entry
 * points. Further checks cover the Ruby page's tabs, the rbenv gemsets file type and option label
 * tables.
 */
package org.jetbrains.plugins.ruby.settings;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JTabbedPane;

import org.jdom.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.version.management.rbenv.gemsets.RbenvGemsetsFileType;
import standin.Ide;

import static org.jetbrains.plugins.ruby.TestTrees.PROJECT;
import static org.jetbrains.plugins.ruby.TestTrees.parse;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class RubyCodeStyleSettingsTest {
  @BeforeAll
  static void loadPlugin() {
    Ide.load();
  }

  private static CodeStyleSettings read(Element scheme) {
    CodeStyleSettings settings = new CodeStyleSettings();
    settings.readExternal(scheme);
    return settings;
  }

  /**
   * rubyOptions are taken as name, value pairs in turn, so an odd count runs past the array end. A
   * null version leaves the attribute out, which the migration tests rely on.
   */
  private static Element scheme(String rubyVersion, String... rubyOptions) {
    Element root = new Element("code_scheme");
    Element ruby = new Element("Ruby");
    if (rubyVersion != null) ruby.setAttribute("version", rubyVersion);
    for (int i = 0; i < rubyOptions.length; i += 2) {
      ruby.addContent(new Element("option").setAttribute("name", rubyOptions[i]).setAttribute("value", rubyOptions[i + 1]));
    }
    // JDOM's addContent returns the element it was called on, so this returns the code_scheme
    // root.
    return root.addContent(ruby);
  }

  private static RubyCodeStyleSettings ruby(CodeStyleSettings settings) {
    return RubyCodeStyleSettings.getInstance(settings);
  }

  @Test
  void aSchemeIsWrittenWithItsVersionAndReadBackEqual() {
    // The scheme names no binary expression alignment; with version 1 present, the value read back
    // is ALIGN.
    CodeStyleSettings settings = read(scheme("1", "INDENT_WHEN_CASES", "true", "CHAIN_CALLS_ALIGNMENT", "1",
                                             "SELECTED_EXTERNAL_FORMATTER", "RUBOCOP"));
    Element written = new Element("code_scheme");
    settings.writeExternal(written);
    // Writing stamps version 1 on the Ruby element.
    assertEquals("1", written.getChild("Ruby").getAttributeValue("version"));
    RubyCodeStyleSettings back = ruby(read(written));
    assertEquals(true, back.INDENT_WHEN_CASES);
    assertEquals(1, back.CHAIN_CALLS_ALIGNMENT);
    assertEquals(RubyCodeStyleSettings.SupportedExternalFormatter.RUBOCOP, back.SELECTED_EXTERNAL_FORMATTER);
    assertEquals(RubyBinaryExpressionAlignmentOptions.ALIGN.ordinal(), back.BINARY_EXPRESSIONS_ALIGNMENT);
  }

  @Test
  void aSchemeWithoutVersionIsMigrated() {
    // Without a version, the alignment is derived from the common option
    // ALIGN_MULTILINE_BINARY_OPERATION: absent gives NONE, true gives ALIGN.
    assertEquals(RubyBinaryExpressionAlignmentOptions.NONE.ordinal(), ruby(read(scheme(null))).BINARY_EXPRESSIONS_ALIGNMENT);
    Element aligned = scheme(null);
    aligned.addContent(new Element("codeStyleSettings").setAttribute("language", "ruby").addContent(
      new Element("option").setAttribute("name", "ALIGN_MULTILINE_BINARY_OPERATION").setAttribute("value", "true")));
    assertEquals(RubyBinaryExpressionAlignmentOptions.ALIGN.ordinal(), ruby(read(aligned)).BINARY_EXPRESSIONS_ALIGNMENT);
    Element written = new Element("code_scheme");
    read(scheme(null)).writeExternal(written);
    // Writing a migrated scheme adds version 1.
    assertEquals("1", written.getChild("Ruby").getAttributeValue("version"));
  }

  @Test
  void aSchemeWithoutTheRubyTagImportsTheLegacyOption() {
    // The option sits directly under code_scheme with no Ruby element. It is still imported, and
    // the alignment stays ALIGN rather than the NONE a versionless Ruby element gets.
    Element root = new Element("code_scheme").addContent(
      new Element("option").setAttribute("name", "PARENTHESES_AROUND_METHOD_ARGUMENTS").setAttribute("value", "false"));
    RubyCodeStyleSettings settings = ruby(read(root));
    assertEquals(false, settings.PARENTHESES_AROUND_METHOD_ARGUMENTS);
    assertEquals(RubyBinaryExpressionAlignmentOptions.ALIGN.ordinal(), settings.BINARY_EXPRESSIONS_ALIGNMENT);
  }

  @Test
  void theProjectsSettingsAreFoundFromAnElementAnEditorAndTheProject() {
    CodeStyleSettings settings = read(scheme("1"));
    // Makes the scheme the project's settings, so each lookup below must reach this exact
    // RubyCodeStyleSettings object, as assertSame checks identity.
    CodeStyle.setMainProjectSettings(PROJECT, settings);
    PsiFile file = parse("x = 1");
    RubyCodeStyleSettings expected = ruby(settings);
    assertSame(expected, RubyCodeStyleSettings.getInstance(settings.getCommonSettings(RubyLanguage.INSTANCE)));
    assertSame(expected, RubyCodeStyleSettings.getInstance(file.getFirstChild()));
    assertSame(expected, RubyCodeStyleSettings.getInstance(new Editor(PsiDocumentManager.getInstance(PROJECT).getDocument(file), PROJECT)));
    assertSame(expected, RubyCodeStyleSettings.getInstance(PROJECT));
  }

  /** Stands for another plug-in's settings for Ruby. */
  private static final class OtherProvider extends CodeStyleSettingsProvider {
    @Override
    public String getConfigurableDisplayName() {
      return "Other";
    }

    @Override
    public Language getLanguage() {
      return RubyLanguage.INSTANCE;
    }
  }

  @Test
  void theRubyPageHasItsTabsAndOneForEachOtherProvider() {
    CodeStyleSettings settings = read(scheme("1"));
    CodeStyleSettingsProvider.EXTENSION_POINT_NAME.registerExtension(new OtherProvider());
    List<String> titles = new ArrayList<>();
    for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
      // Every provider that gives a page must be the Ruby one, so OtherProvider only contributes a
      // tab. A second createSettingsPage call builds the page whose tabs are read.
      if (provider.createSettingsPage(settings, settings) != null) {
        assertEquals("Ruby", provider.getConfigurableDisplayName());
        JTabbedPane tabs = provider.createSettingsPage(settings, settings).getPanel();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleAt(i));
      }
    }
    // Four standard tabs come first, then one titled by OtherProvider's display name.
    assertEquals(List.of("Tabs and Indents", "Spaces", "Wrapping and Braces", "Blank Lines", "Other"), titles);
  }

  @Test
  void gemsetsFilesAreRecognised() {
    // The type is found from the bare file name .rbenv-gemsets.
    LanguageFileType type = (LanguageFileType)FileTypeManager.getInstance().getFileTypeByFileName(".rbenv-gemsets");
    assertSame(RbenvGemsetsFileType.RBENV_GEMSETS_FILE_TYPE, type);
    assertEquals("RbenvGemsets", type.getName());
    assertEquals("rbenv-gemsets", type.getDefaultExtension());
    assertEquals(16, type.getIcon().getIconWidth());
    assertEquals("rbenv gemset list files", type.getDescription());
    assertEquals("rbenv gemsets", type.getLanguage().getDisplayName());
  }

  @Test
  void optionListsPairLabelsWithValues() {
    // Each OPTIONS value holds labels and an int array paired by position; for example, Align the
    // dots maps to 2.
    assertArrayEquals(new Object[]{new String[]{"Do not align", "Align with the receiver", "Align the dots"}, new int[]{0, 1, 2}},
                      RubyChainCallAlignmentOptions.OPTIONS);
    assertArrayEquals(new Object[]{new String[]{"Do not align", "Indent the following operands", "Align with the first operand"}, new int[]{0, 1, 2}},
                      RubyBinaryExpressionAlignmentOptions.getOPTIONS());
    // getInstance gives the same object on each call.
    assertSame(RubyEmptyDeclarationStyleOptions.getInstance(), RubyEmptyDeclarationStyleOptions.getInstance());
    assertArrayEquals(new Object[]{new String[]{"Keep as written", "On one line", "On separate lines"}, new int[]{0, 1, 2}},
                      RubyEmptyDeclarationStyleOptions.getInstance().OPTIONS);
  }
}
