// Stand-in of the IDE platform: parse statistics, counted per language.
package com.intellij.psi;

import com.intellij.lang.*;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParsingDiagnostics {
  private static final Map<Language, long[]> PARSES = new ConcurrentHashMap<>();

  /** Adds one parse and its time to the language's count and total. */
  public static void registerParse(PsiBuilder builder, Language language, long parsingTimeNs) {
    PARSES.merge(language, new long[]{1, parsingTimeNs}, (a, b) -> new long[]{a[0] + b[0], a[1] + b[1]});
  }
}
