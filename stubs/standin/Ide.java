// Stand-in of the IDE platform: the IDE (plugin.xml loader, commands).
package standin;

import com.intellij.application.options.*;
import com.intellij.lang.*;
import com.intellij.lang.impl.*;
import com.intellij.openapi.extensions.*;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.*;
import com.intellij.openapi.util.*;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.codeStyle.*;
import com.intellij.psi.impl.source.text.*;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;
import com.intellij.util.diff.*;
import java.awt.*;
import java.io.*;
import java.nio.file.*;
import javax.swing.*;
import org.jdom.*;
import org.jdom.input.*;
import org.jdom.output.*;

public class Ide {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();
  private static boolean loaded;

  /** Registers the extensions and file types of plugin.xml, once. */
  public static synchronized void load() {
    if (loaded) return;
    try (InputStream in = Ide.class.getResourceAsStream("/META-INF/plugin.xml")) {
      // Only the extensions sections of one plugin.xml on the class path are read, whereas the IDE
      // platform also processes other plugin.xml content such as actions and plugin dependencies.
      for (Object extensions : new SAXBuilder().build(in).getRootElement().getChildren("extensions")) {
        for (Object o : ((Element)extensions).getChildren()) {
          Element e = (Element)o;
          Class<?> c = Class.forName(e.getAttributeValue("implementationClass", e.getAttributeValue("implementation")));
          String field = e.getAttributeValue("fieldName");
          // Each extension is instantiated as soon as it is read, whereas the platform creates
          // extension instances lazily when their extension point is first queried.
          Object instance = field != null ? c.getField(field).get(null) : c.getConstructor().newInstance();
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
    if (a.length == 0 || !(a[0] + a.length).matches("(tree|light|filetype)2|format[23]|enter[34]|edit5|scheme3|settings[12]")) {
      fail("usage: tree|light|format|enter|edit|scheme|settings|filetype ARGS");
    }
    load();
    System.out.print(run(a) + (a[0].equals("format") ? "" : "\n"));
  }

  private static String run(String[] a) throws Exception {
    PsiFile file = "tree light format enter edit".contains(a[0]) ? open(a[1]) : null;
    String last = a[a.length - 1];
    return switch (a[0]) {
      case "tree" -> dump(file.getNode());
      case "light" -> {
        var definition = LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
        var builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(PROJECT), file.getText());
        var parser = definition.createParser(PROJECT);
        @SuppressWarnings("unchecked") var tree = (FlyweightCapableTreeStructure<LighterASTNode>)parser.getClass()
          .getMethod("parseLight", IElementType.class, PsiBuilder.class).invoke(parser, definition.getFileNodeType(), builder);
        yield dump(tree, tree.getRoot());
      }
      case "format" -> {
        settings(a.length > 2 ? last : null);
        yield CodeStyleManager.getInstance(PROJECT).reformat(file);
      }
      case "enter" -> {
        int offset = number(a[2], file.getTextLength());
        settings(a.length > 3 ? last : null);
        yield "" + CodeStyleManager.getInstance(PROJECT).getNewLineIndent(file, offset);
      }
      case "edit" -> {
        int offset = number(a[2], file.getTextLength()), length = number(a[3], file.getTextLength() - offset);
        String result = BlockSupportImpl.reparse(file, offset, length, last), tree = dump(file.getNode());
        var full = PsiFileFactory.getInstance(PROJECT).createFileFromText("full", file.getLanguage(), file.getText()).getNode();
        yield result + "\nsame as a full parse: " + tree.equals(dump(full)) + "\n" + tree;
      }
      case "scheme" -> {
        Element out = readXml(a[1]);
        out.removeContent();
        settings(a[1]).writeExternal(out);
        try (OutputStream os = new FileOutputStream(last)) {
          new XMLOutputter(Format.getPrettyFormat()).output(out, os);
        }
        yield "written " + last;
      }
      case "settings" -> {
        var settings = settings(a.length > 1 ? last : null);
        String s = "";
        for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
          var page = provider.createSettingsPage(settings, settings);
          if (page == null) continue;
          JTabbedPane tabs = (JTabbedPane)page.getPanel();
          s += provider.getConfigurableDisplayName() + "\n";
          for (int i = 0; i < tabs.getTabCount(); i++) s += "  " + tabs.getTitleAt(i) + "\n";
          if (!GraphicsEnvironment.isHeadless()) SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame(provider.getConfigurableDisplayName());
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.add(tabs);
            frame.pack();
            frame.setVisible(true);
          });
        }
        yield s.stripTrailing();
      }
      default -> {
        FileType type = FileTypeManager.getInstance().getFileTypeByFileName(last);
        if (type == null) fail("unknown file type: " + last);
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

  private static Element readXml(String name) throws Exception { return new SAXBuilder().build(path(name).toFile()).getRootElement(); }

  private static CodeStyleSettings settings(String scheme) throws Exception {
    CodeStyleSettings settings = new CodeStyleSettings();
    if (scheme != null) settings.readExternal(readXml(scheme));
    CodeStyle.setMainProjectSettings(PROJECT, settings);
    return settings;
  }

  public static String dump(ASTNode node) { return dump(PsiBuilderImpl.structure((TreeElement)node), (TreeElement)node); }

  /** A node a line, indented by level: TYPE, or TYPE('text') for leaves. */
  private static String dump(FlyweightCapableTreeStructure<LighterASTNode> tree, LighterASTNode root) {
    StringBuilder sb = new StringBuilder();
    dump(tree, root, "\n", sb);
    return sb.substring(1);
  }

  private static void dump(FlyweightCapableTreeStructure<LighterASTNode> tree, LighterASTNode node, String indent, StringBuilder sb) {
    sb.append(indent).append(node.getTokenType());
    if (node instanceof LeafElement leaf) sb.append("('").append(leaf.getText().replace("\n", "\\n")).append("')");
    Ref<LighterASTNode[]> children = new Ref<>();
    int count = tree.getChildren(node, children);
    for (int i = 0; i < count; i++) dump(tree, children.get()[i], indent + "  ", sb);
  }
}
