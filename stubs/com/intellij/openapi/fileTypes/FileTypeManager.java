// Stand-in of the IDE platform: the file types by extension.
package com.intellij.openapi.fileTypes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();
  private final Map<String, FileType> byExtension = new ConcurrentHashMap<>();
  public static FileTypeManager getInstance() { return INSTANCE; }

  /** Stand-in: registers a file type. */
  public void registerFileType(FileType type, String... extensions) {
    for (String extension : extensions) byExtension.put(extension, type);
  }

  /** By the text after the last dot; null when unknown. */
  public FileType getFileTypeByFileName(String name) { return byExtension.get(name.substring(name.lastIndexOf('.') + 1)); }
}
