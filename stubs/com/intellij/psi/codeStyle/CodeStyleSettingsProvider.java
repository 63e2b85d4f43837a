// Stand-in of the IDE platform: contributes custom settings and a settings page (EP com.intellij.codeStyleSettingsProvider).
package com.intellij.psi.codeStyle;

import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CodeStyleSettingsProvider {
  public static final ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) { return null; }

  public String getConfigurableDisplayName() { return null; }

  public Language getLanguage() { return null; }

  /** Stand-in: this provider's page, or null. */
  public TabbedLanguageCodeStylePanel createSettingsPage(CodeStyleSettings settings, CodeStyleSettings modelSettings) { return null; }
}
