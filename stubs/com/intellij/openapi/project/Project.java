// Stand-in of the IDE platform.
package com.intellij.openapi.project;

public class Project {
}
