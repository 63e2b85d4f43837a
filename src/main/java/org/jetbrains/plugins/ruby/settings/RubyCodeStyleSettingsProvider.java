/*
 * Plugs Ruby code style into the platform. It creates the RubyCodeStyleSettings part of a settings
 * object, takes the page title from the message bundle, and builds the tabbed main panel over the
 * given settings and model settings.
 */
package org.jetbrains.plugins.ruby.settings;

import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.plugins.ruby.RubyFrontbackBundle;

public class RubyCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  @Override
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return new RubyCodeStyleSettings(settings);
  }

  @Override
  public String getConfigurableDisplayName() {
    return RubyFrontbackBundle.message("ruby.code.style.settings.display.name");
  }

  @Override
  public TabbedLanguageCodeStylePanel createSettingsPage(CodeStyleSettings settings, CodeStyleSettings modelSettings) {
    return new RubyCodeStyleMainPanel(settings, modelSettings);
  }
}
