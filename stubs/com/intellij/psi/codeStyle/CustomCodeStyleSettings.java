// Stand-in of the IDE platform: a plug-in's own code style options, stored under their tag.
package com.intellij.psi.codeStyle;

import org.jdom.Element;

public abstract class CustomCodeStyleSettings {
  private final String myTagName;
  private final CodeStyleSettings myContainer;

  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
    myTagName = tagName;
    myContainer = container;
  }

  public final String getTagName() { return myTagName; }

  public final CodeStyleSettings getContainer() { return myContainer; }

  public void readExternal(Element parentElement) {
    CodeStyleSettings.readOptions(this, parentElement.getChild(myTagName));
  }

  /** Always adds the tag, with the fields that differ from parentSettings. */
  public void writeExternal(Element parentElement, CustomCodeStyleSettings parentSettings) {
    parentElement.addContent(CodeStyleSettings.writeOptions(this, parentSettings, new Element(myTagName)));
  }

  protected void importLegacySettings(CodeStyleSettings rootSettings) {
  }

  protected void afterLoaded() {
  }
}
