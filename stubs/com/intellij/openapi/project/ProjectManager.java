// Stand-in of the IDE platform.
package com.intellij.openapi.project;

public class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();
  private Project project = new Project();
  public static ProjectManager getInstance() { return INSTANCE; }
  public Project getDefaultProject() { return project; }
}
