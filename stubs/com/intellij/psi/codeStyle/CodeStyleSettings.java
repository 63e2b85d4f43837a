// Stand-in of the IDE platform: a code style scheme: root options, common settings per language, custom settings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.util.*;

import java.lang.reflect.*;
import java.util.*;

import org.jdom.Element;

public class CodeStyleSettings {
  public boolean PARENTHESES_AROUND_METHOD_ARGUMENTS = true;

  private final Map<String, CommonCodeStyleSettings> myCommonSettings = new LinkedHashMap<>();
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new LinkedHashMap<>();

  public CodeStyleSettings() {
    for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
      CustomCodeStyleSettings settings = provider.createCustomSettings(this);
      if (settings != null) myCustomSettings.put(settings.getClass(), settings);
    }
  }

  public CommonCodeStyleSettings getCommonSettings(Language language) { return common(language.getID()); }

  private CommonCodeStyleSettings common(String languageId) {
    return myCommonSettings.computeIfAbsent(languageId, id -> new CommonCodeStyleSettings(this));
  }

  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> settingsClass) {
    return settingsClass.cast(myCustomSettings.get(settingsClass));
  }

  public void readExternal(Element root) {
    readOptions(this, root);
    for (Object o : root.getChildren("codeStyleSettings")) {
      Element element = (Element)o, indentOptions = element.getChild("indentOptions");
      CommonCodeStyleSettings common = common(element.getAttributeValue("language"));
      readOptions(common, element);
      if (indentOptions != null) readOptions(common.getIndentOptions(), indentOptions);
    }
    for (CustomCodeStyleSettings custom : myCustomSettings.values()) {
      if (root.getChild(custom.getTagName()) != null) custom.readExternal(root);
      else custom.importLegacySettings(this);
      custom.afterLoaded();
    }
  }

  /** Writes what differs from a fresh scheme; every custom settings tag is written. */
  public void writeExternal(Element root) {
    CodeStyleSettings defaults = new CodeStyleSettings();
    writeOptions(this, defaults, root);
    for (CustomCodeStyleSettings custom : myCustomSettings.values()) {
      custom.writeExternal(root, defaults.getCustomSettings(custom.getClass()));
    }
    myCommonSettings.forEach((language, common) -> {
      CommonCodeStyleSettings fresh = defaults.common(language);
      Element element = writeOptions(common, fresh, new Element("codeStyleSettings").setAttribute("language", language));
      Element indentOptions = writeOptions(common.getIndentOptions(), fresh.getIndentOptions(), new Element("indentOptions"));
      if (!indentOptions.getChildren().isEmpty()) element.addContent(indentOptions);
      if (!element.getChildren().isEmpty()) root.addContent(element);
    });
  }

  /** Reads {@code <option name value>} children into the public option fields; unknown names are skipped. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static void readOptions(Object target, Element parent) {
    for (Object o : parent.getChildren("option")) {
      String value = ((Element)o).getAttributeValue("value");
      Field field = null;
      try {
        field = target.getClass().getField(((Element)o).getAttributeValue("name"));
        Class<?> type = field.getType();
        if (isOption(field) && value != null) {
          field.set(target, type == boolean.class ? Boolean.valueOf(value) : type == int.class ? Integer.valueOf(value)
                            : type.isEnum() ? Enum.valueOf((Class)type, value) : value);
        }
      }
      catch (NoSuchFieldException | NullPointerException ignored) {
      }
      catch (IllegalAccessException | IllegalArgumentException e) {
        throw new InvalidDataException("Bad value of " + field.getName() + ": " + value);
      }
    }
  }

  static Element writeOptions(Object target, Object defaults, Element parent) {
    for (Field field : target.getClass().getFields()) {
      if (!isOption(field)) continue;
      try {
        Object value = field.get(target);
        if (value == null || value.equals(field.get(defaults))) continue;
        parent.addContent(new Element("option").setAttribute("name", field.getName())
                            .setAttribute("value", value instanceof Enum ? ((Enum<?>)value).name() : value.toString()));
      }
      catch (IllegalAccessException e) {
        throw new WriteExternalException(e.getMessage());
      }
    }
    return parent;
  }

  /**
   * Only boolean, int, String and enum fields count as options here, whereas the platform's
   * externalizer also stores fields of other types such as long, float and double.
   */
  private static boolean isOption(Field field) {
    Class<?> type = field.getType();
    return (type == boolean.class || type == int.class || type == String.class || type.isEnum()) && !Modifier.isStatic(field.getModifiers());
  }
}
