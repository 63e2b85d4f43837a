// Stand-in of the IDE platform: the IDE (plugin.xml loader, commands).
package standin;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.*;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.*;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.codeStyle.*;
import com.intellij.psi.impl.source.text.BlockSupportImpl;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import java.awt.GraphicsEnvironment;
import java.io.*;
import java.nio.file.*;
import java.util.Map;
import javax.swing.*;

import org.jdom.*;
import org.jdom.input.SAXBuilder;
import org.jdom.output.*;

public final class Ide {
  private static final Map<String, String> ARGS = Map.of("tree", "22", "light", "22", "format", "23", "enter", "34",
                                                          "edit", "55", "scheme", "33", "settings", "12", "filetype", "22");
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();
  private static boolean loaded;

  /** Registers the extension points, extensions and file types of META-INF/plugin.xml, once. */
  public static synchronized void load() {
    if (loaded) return;
    try (InputStream in = Ide.class.getResourceAsStream("/META-INF/plugin.xml")) {
      Element plugin = new SAXBuilder().build(in).getRootElement();
      for (Object points : plugin.getChildren("extensionPoints")) {
        for (Object point : ((Element)points).getChildren()) ExtensionPointName.create(((Element)point).getAttributeValue("qualifiedName"));
      }
      for (Object extensions : plugin.getChildren("extensions")) {
        for (Object o : ((Element)extensions).getChildren()) {
          Element e = (Element)o;
          Class<?> c = Class.forName(e.getAttributeValue("implementationClass", e.getAttributeValue("implementation")));
          Object instance = e.getAttribute("fieldName") != null ? c.getField(e.getAttributeValue("fieldName")).get(null) : c.getConstructor().newInstance();
          if (e.getName().equals("fileType")) FileTypeManager.getInstance().registerFileType((FileType)instance, e.getAttributeValue("extensions").split(";"));
          else ExtensionPointName.create(((Element)extensions).getAttributeValue("defaultExtensionNs") + "." + e.getName())
            .registerExtension(instance, e.getAttributeValue("language"));
        }
      }
      loaded = true;
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static void main(String[] a) throws Exception {
    String range = a.length == 0 ? null : ARGS.get(a[0]);
    if (range == null || a.length < range.charAt(0) - '0' || a.length > range.charAt(1) - '0') fail("usage: tree|light|format|enter|edit|scheme|settings|filetype ARGS");
    load();
    System.out.println(run(a));
  }

  private static String run(String[] a) throws Exception {
    PsiFile file = "tree light format enter edit".contains(a[0]) ? open(a[1]) : null;
    return switch (a[0]) {
      case "tree" -> dump(file.getNode());
      case "light" -> {
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
        PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(PROJECT), file.getText());
        Object parser = definition.createParser(PROJECT);
        @SuppressWarnings("unchecked") var tree = (FlyweightCapableTreeStructure<LighterASTNode>)parser.getClass()
          .getMethod("parseLight", IElementType.class, PsiBuilder.class).invoke(parser, definition.getFileNodeType(), builder);
        yield dump(tree, tree.getRoot(), file.getText(), "");
      }
      case "format" -> {
        settings(a.length > 2 ? a[2] : null);
        yield CodeStyleManager.getInstance(PROJECT).reformat(file);
      }
      case "enter" -> {
        int offset = number(a[2], file.getTextLength());
        settings(a.length > 3 ? a[3] : null);
        yield "" + CodeStyleManager.getInstance(PROJECT).getNewLineIndent(file, offset);
      }
      case "edit" -> {
        int offset = number(a[2], file.getTextLength()), length = number(a[3], file.getTextLength() - offset);
        String result = BlockSupportImpl.reparse(file, offset, length, a[4]), tree = dump(file.getNode());
        PsiFile full = PsiFileFactory.getInstance(PROJECT).createFileFromText("full", file.getLanguage(), file.getText());
        yield result + "\nsame as a full parse: " + tree.equals(dump(full.getNode())) + "\n" + tree;
      }
      case "scheme" -> {
        Element in = readXml(a[1]), out = new Element(in.getName());
        for (Object attribute : in.getAttributes()) out.setAttribute((Attribute)((Attribute)attribute).clone());
        settings(a[1]).writeExternal(out);
        try (OutputStream os = new FileOutputStream(a[2])) {
          new XMLOutputter(Format.getPrettyFormat()).output(out, os);
        }
        yield "written " + a[2];
      }
      case "settings" -> {
        CodeStyleSettings settings = settings(a.length > 1 ? a[1] : null);
        StringBuilder sb = new StringBuilder();
        for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
          var page = provider.createSettingsPage(settings, settings);
          if (page == null) continue;
          JTabbedPane tabs = (JTabbedPane)page.getPanel();
          sb.append(provider.getConfigurableDisplayName()).append('\n');
          for (int i = 0; i < tabs.getTabCount(); i++) sb.append("  ").append(tabs.getTitleAt(i)).append('\n');
          if (!GraphicsEnvironment.isHeadless()) SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame(provider.getConfigurableDisplayName());
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.add(tabs);
            frame.pack();
            frame.setVisible(true);
          });
        }
        yield sb.toString().stripTrailing();
      }
      default -> {
        FileType type = FileTypeManager.getInstance().getFileTypeByFileName(a[1]);
        if (type == null) fail("unknown file type: " + a[1]);
        yield "name: " + type.getName() + "\ndescription: " + type.getDescription() + "\nextension: " + type.getDefaultExtension()
              + "\nicon: " + type.getIcon().getIconWidth() + "x" + type.getIcon().getIconHeight()
              + "\nlanguage: " + ((LanguageFileType)type).getLanguage().getDisplayName();
      }
    };
  }

  private static void fail(String message) {
    System.out.println(message);
    System.exit(1);
  }

  private static Path path(String name) {
    if (!Files.isRegularFile(Path.of(name))) fail("no such file: " + name);
    return Path.of(name).toAbsolutePath();
  }

  private static PsiFile open(String name) throws IOException {
    PsiFile file = PsiManager.getInstance(PROJECT).findFile(new VirtualFile(path(name).toString(), Files.readString(path(name))));
    if (file == null) fail("not a file of a known language: " + name);
    return file;
  }

  private static int number(String s, int max) {
    if (!s.matches("\\d{1,9}") || Integer.parseInt(s) > max) fail("not a number in 0.." + max + ": " + s);
    return Integer.parseInt(s);
  }

  private static Element readXml(String name) throws Exception {
    return new SAXBuilder().build(path(name).toFile()).getRootElement();
  }

  private static CodeStyleSettings settings(String scheme) throws Exception {
    CodeStyleSettings settings = new CodeStyleSettings();
    if (scheme != null) settings.readExternal(readXml(scheme));
    CodeStyle.setMainProjectSettings(PROJECT, settings);
    return settings;
  }

  public static String dump(ASTNode node) { return dump(PsiBuilderImpl.structure((TreeElement)node), (TreeElement)node, node.getText(), ""); }

  /** One node a line, two spaces a level: TYPE for composites, TYPE('text') for leaves. */
  private static String dump(FlyweightCapableTreeStructure<LighterASTNode> tree, LighterASTNode node, String text, String indent) {
    String s = indent + node.getTokenType();
    if (node instanceof LeafElement) s += "('" + text.substring(tree.getStartOffset(node), tree.getEndOffset(node)).replace("\n", "\\n") + "')";
    Ref<LighterASTNode[]> children = new Ref<>();
    int count = tree.getChildren(node, children);
    for (int i = 0; i < count; i++) s += "\n" + dump(tree, children.get()[i], text, indent + "  ");
    tree.disposeChildren(children.get(), count);
    return s;
  }
}
