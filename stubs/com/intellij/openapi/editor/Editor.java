// Stand-in of the IDE platform.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.*;

/**
 * A plain class here, an interface in the platform.
 */
public class Editor {
  private Document document;
  private Project project;

  public Editor(Document document, Project project) {
    this.document = document;
    this.project = project;
  }

  public Document getDocument() { return document; }
  public Project getProject() { return project; }
}
