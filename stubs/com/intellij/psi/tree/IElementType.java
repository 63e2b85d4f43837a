// Stand-in of the IDE platform.
package com.intellij.psi.tree;

import com.intellij.lang.*;

public class IElementType {
  private String debugName;
  private Language language;

  /**
   * Not registered or indexed, unlike the platform.
   */
  public IElementType(String debugName, Language language) {
    this.debugName = debugName;
    this.language = language;
  }

  public Language getLanguage() { return language; }
  public String toString() { return debugName; }
}
