// Stand-in of the IDE platform.
package com.intellij.psi;

import com.intellij.extapi.psi.*;
import com.intellij.openapi.editor.*;
import com.intellij.openapi.project.*;
import java.util.*;

public class PsiDocumentManager {
  private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();
  private Map<Document, PsiFile> files = new WeakHashMap<>();
  /**
   * The project argument is ignored: one shared manager serves every project, unlike the
   * platform's per-project service.
   */
  public static PsiDocumentManager getInstance(Project project) { return INSTANCE; }

  public synchronized Document getDocument(PsiFile file) {
    for (Map.Entry<Document, PsiFile> e : files.entrySet()) if (e.getValue() == file) return e.getKey();
    Document document = new Document(file.getText());
    files.put(document, file);
    return document;
  }

  public synchronized void commitDocument(Document document) {
    PsiFileBase file = (PsiFileBase)files.get(document);
    if (!file.getText().equals(document.getText())) file.setTreeText(document.getText());
  }
}
