// Stand-in of the IDE platform.
package com.intellij.openapi.editor;

public class Document {
  private StringBuilder text;
  public Document(CharSequence text) { this.text = new StringBuilder(text); }
  public String getText() { return text.toString(); }
  public int getTextLength() { return text.length(); }
  /**
   * There is no write-access check and no change event, unlike the platform.
   */
  public void replaceString(int start, int end, CharSequence s) { text.replace(start, end, s.toString()); }
}
