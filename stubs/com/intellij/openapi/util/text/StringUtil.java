// Stand-in of the IDE platform.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean startsWithChar(CharSequence s, char c) { return s.length() > 0 && s.charAt(0) == c; }
  public static boolean containsLineBreak(CharSequence s) { return s.chars().anyMatch(c -> c == '\n' || c == '\r'); }

  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength) {
    // The single ellipsis character is used here, whereas the platform's three-argument form
    // inserts three dots.
    return text.length() <= maxLength ? text : text.substring(0, maxLength - suffixLength - 1) + '\u2026' + text.substring(text.length() - suffixLength);
  }
}
