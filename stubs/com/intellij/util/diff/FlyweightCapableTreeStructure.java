// Stand-in of the IDE platform.
package com.intellij.util.diff;

import com.intellij.openapi.util.*;

public interface FlyweightCapableTreeStructure<T> {
  T getRoot();
  int getChildren(T parent, Ref<T[]> into);
}
