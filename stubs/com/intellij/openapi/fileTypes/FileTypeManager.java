// Stand-in of the IDE platform.
package com.intellij.openapi.fileTypes;

import java.util.*;
import java.util.concurrent.*;

public class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();
  private Map<String, FileType> byExtension = new ConcurrentHashMap<>();
  public static FileTypeManager getInstance() { return INSTANCE; }

  public void registerFileType(FileType type, String... extensions) {
    for (String extension : extensions) byExtension.put(extension, type);
  }

  /**
   * Unknown extensions give null here, whereas the platform returns its unknown file type.
   */
  public FileType getFileTypeByFileName(String name) { return byExtension.get(name.substring(name.lastIndexOf('.') + 1)); }
}
