// Stand-in of the IDE platform.
package com.intellij.openapi.fileTypes;

import javax.swing.*;

public interface FileType {
  String getName();
  String getDescription();
  String getDefaultExtension();
  Icon getIcon();
}
