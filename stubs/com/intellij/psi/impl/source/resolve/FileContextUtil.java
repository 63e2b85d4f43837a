// Stand-in of the IDE platform.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.*;
import com.intellij.psi.*;

public class FileContextUtil {
  public static final Key<PsiFile> CONTAINING_FILE_KEY = Key.create("CONTAINING_FILE_KEY");
}
