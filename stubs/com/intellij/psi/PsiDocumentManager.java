// Stand-in of the IDE platform: the documents of PSI files.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.extapi.psi.PsiFileBase;

import java.util.*;

public final class PsiDocumentManager {
  private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();
  private final Map<Document, PsiFile> files = new WeakHashMap<>();
  public static PsiDocumentManager getInstance(Project project) { return INSTANCE; }

  public synchronized Document getDocument(PsiFile file) {
    for (Map.Entry<Document, PsiFile> e : files.entrySet()) if (e.getValue() == file) return e.getKey();
    Document document = new Document(file.getText());
    files.put(document, file);
    return document;
  }

  public synchronized PsiFile getPsiFile(Document document) { return files.get(document); }

  public void commitDocument(Document document) {
    PsiFileBase file = (PsiFileBase)getPsiFile(document);
    if (!file.getText().equals(document.getText())) file.setTreeText(document.getText());
  }
}
