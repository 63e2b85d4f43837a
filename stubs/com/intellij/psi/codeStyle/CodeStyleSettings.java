// Stand-in of the IDE platform: a code style scheme: root options, common settings per language, custom settings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

  public void readExternal(Element root) throws InvalidDataException {
    readOptions(this, root);
    for (Element element : children(root, "codeStyleSettings")) {
      CommonCodeStyleSettings common = common(element.getAttributeValue("language"));
      readOptions(common, element);
      Element indentOptions = element.getChild("indentOptions");
      if (indentOptions != null) readOptions(common.getIndentOptions(), indentOptions);
    }
    for (CustomCodeStyleSettings custom : myCustomSettings.values()) {
      if (root.getChild(custom.getTagName()) != null) {
        custom.readExternal(root);
      }
      else {
        custom.importLegacySettings(this);
      }
      custom.afterLoaded();
    }
  }

  /** Writes what differs from a fresh scheme; every custom settings tag is written. */
  public void writeExternal(Element root) throws WriteExternalException {
    CodeStyleSettings defaults = new CodeStyleSettings();
    writeOptions(this, defaults, root);
    for (CustomCodeStyleSettings custom : myCustomSettings.values()) {
      custom.writeExternal(root, defaults.getCustomSettings(custom.getClass()));
    }
    for (Map.Entry<String, CommonCodeStyleSettings> entry : myCommonSettings.entrySet()) {
      CommonCodeStyleSettings fresh = defaults.common(entry.getKey());
      Element element = new Element("codeStyleSettings").setAttribute("language", entry.getKey());
      writeOptions(entry.getValue(), fresh, element);
      Element indentOptions = new Element("indentOptions");
      writeOptions(entry.getValue().getIndentOptions(), fresh.getIndentOptions(), indentOptions);
      if (!indentOptions.getChildren().isEmpty()) element.addContent(indentOptions);
      if (!element.getChildren().isEmpty()) root.addContent(element);
    }
  }

  @SuppressWarnings("unchecked")
  private static List<Element> children(Element parent, String name) {
    return (List<Element>)parent.getChildren(name);
  }

  /** Sets public boolean, int, String and enum fields from {@code <option name value>} children; unknown names are skipped. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static void readOptions(Object target, Element parent) {
    for (Element option : children(parent, "option")) {
      Field field = optionField(target, option.getAttributeValue("name"));
      String value = option.getAttributeValue("value");
      if (field == null || value == null) continue;
      Class<?> type = field.getType();
      try {
        field.set(target, type == boolean.class ? Boolean.valueOf(value) : type == int.class ? Integer.valueOf(value)
                          : type.isEnum() ? Enum.valueOf((Class)type, value) : value);
      }
      catch (IllegalAccessException | IllegalArgumentException e) {
        throw new InvalidDataException("Bad value of " + field.getName() + ": " + value);
      }
    }
  }

  static void writeOptions(Object target, Object defaults, Element parent) {
    for (Field field : target.getClass().getFields()) {
      if (optionField(target, field.getName()) == null) continue;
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
  }

  private static Field optionField(Object target, String name) {
    try {
      Field field = target.getClass().getField(name);
      Class<?> type = field.getType();
      boolean option = type == boolean.class || type == int.class || type == String.class || type.isEnum();
      return option && !Modifier.isStatic(field.getModifiers()) ? field : null;
    }
    catch (NoSuchFieldException | NullPointerException e) {
      return null;
    }
  }
}
