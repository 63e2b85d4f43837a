// Stand-in of the IDE platform: the version attribute of a custom settings tag.
package com.intellij.psi.codeStyle;

import org.jdom.Element;

public final class CustomCodeStyleSettingsUtils {
  private static final String VERSION = "version";

  private CustomCodeStyleSettingsUtils() {
  }

  public static int readVersion(Element element) {
    String value = element == null ? null : element.getAttributeValue(VERSION);
    return value == null ? 0 : Integer.parseInt(value);
  }

  public static void writeVersion(Element element, int version) {
    element.setAttribute(VERSION, String.valueOf(version));
  }
}
