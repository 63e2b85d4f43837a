// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.openapi.extensions.*;

public class LanguageExtension<T> {
  private ExtensionPointName<T> point;
  public LanguageExtension(String epName) { point = ExtensionPointName.create(epName); }
  /**
   * Only an exact ID match is found, with no base-language fallback.
   */
  public T forLanguage(Language language) { return point.findByKey(language.getID()); }
}
