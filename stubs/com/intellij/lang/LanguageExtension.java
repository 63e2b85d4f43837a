// Stand-in of the IDE platform: extensions registered per language id.
package com.intellij.lang;

import com.intellij.openapi.extensions.ExtensionPointName;

public class LanguageExtension<T> {
  private final ExtensionPointName<T> point;
  public LanguageExtension(String epName) { point = ExtensionPointName.create(epName); }
  public T forLanguage(Language language) { return point.findByKey(language.getID()); }
}
