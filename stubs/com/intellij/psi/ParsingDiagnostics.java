// Stand-in of the IDE platform: counts parses per language.
package com.intellij.psi;

import com.intellij.lang.*;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ParsingDiagnostics {
  private static final Map<Language, Integer> COUNTS = new ConcurrentHashMap<>();
  public static void registerParse(PsiBuilder builder, Language language, long parsingTimeNs) { COUNTS.merge(language, 1, Integer::sum); }

  /** Stand-in: the parses recorded for the language. */
  public static int getParseCount(Language language) { return COUNTS.getOrDefault(language, 0); }
}
