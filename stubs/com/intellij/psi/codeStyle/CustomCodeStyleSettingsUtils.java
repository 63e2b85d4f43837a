// Stand-in of the IDE platform: the version attribute of a custom settings tag.
package com.intellij.psi.codeStyle;

import org.jdom.Element;

public final class CustomCodeStyleSettingsUtils {
  public static int readVersion(Element element) {
    String value = element == null ? null : element.getAttributeValue("version");
    return value == null ? 0 : Integer.parseInt(value);
  }

  public static void writeVersion(Element element, int version) { element.setAttribute("version", "" + version); }
}
