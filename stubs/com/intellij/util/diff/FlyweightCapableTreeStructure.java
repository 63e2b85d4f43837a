// Stand-in of the IDE platform: a tree read through its structure (the light tree).
package com.intellij.util.diff;

import com.intellij.openapi.util.Ref;

public interface FlyweightCapableTreeStructure<T> {
  T getRoot();
  T getParent(T node);

  int getChildren(T parent, Ref<T[]> into);
  void disposeChildren(T[] nodes, int count);
  int getStartOffset(T node);
  int getEndOffset(T node);
}
