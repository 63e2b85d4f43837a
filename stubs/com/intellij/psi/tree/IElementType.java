// Stand-in of the IDE platform: the type of a node or token.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IElementType {
  private final String debugName;
  private final Language language;

  public IElementType(String debugName, Language language) {
    this.debugName = debugName;
    this.language = language == null ? Language.ANY : language;
  }

  public Language getLanguage() { return language; }
  public String toString() { return debugName; }
}
