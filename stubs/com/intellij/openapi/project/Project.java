// Stand-in of the IDE platform: a project (there is one).
package com.intellij.openapi.project;

public class Project {
}
