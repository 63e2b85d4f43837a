// Stand-in of the IDE platform: gives the default project.
package com.intellij.openapi.project;

public final class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();
  private final Project project = new Project();
  public static ProjectManager getInstance() { return INSTANCE; }
  public Project getDefaultProject() { return project; }
}
