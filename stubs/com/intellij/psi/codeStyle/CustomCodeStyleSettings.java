// Stand-in of the IDE platform: a plug-in's own code style options, stored under their tag.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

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

  public void readExternal(Element parentElement) throws InvalidDataException {
    Element element = parentElement.getChild(myTagName);
    if (element != null) CodeStyleSettings.readOptions(this, element);
  }

  /** Adds the tag, always, holding the public fields that differ from parentSettings. */
  public void writeExternal(Element parentElement, CustomCodeStyleSettings parentSettings) throws WriteExternalException {
    Element element = new Element(myTagName);
    CodeStyleSettings.writeOptions(this, parentSettings, element);
    parentElement.addContent(element);
  }

  protected void importLegacySettings(CodeStyleSettings rootSettings) {
  }

  protected void afterLoaded() {
  }
}
