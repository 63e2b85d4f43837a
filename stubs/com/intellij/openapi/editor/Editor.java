// Stand-in of the IDE platform: an editor of a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public class Editor {
  private final Document document;
  private final Project project;

  public Editor(Document document, Project project) {
    this.document = document;
    this.project = project;
  }

  public Document getDocument() { return document; }
  public Project getProject() { return project; }
}
