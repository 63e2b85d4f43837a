/*
 * Builds the tabbed Ruby code style page. Four standard tabs come first: indents, spaces, wrapping
 * and braces, and blank lines. After them comes one tab for each registered
 * CodeStyleSettingsProvider whose language is Ruby.
 */
package org.jetbrains.plugins.ruby.settings;

import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

public class RubyCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
    public RubyCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
        super(RubyLanguage.INSTANCE, currentSettings, settings);
    }

    @Override
    protected void initTabs(CodeStyleSettings settings) {
        addIndentOptionsTab(settings);
        addSpacesTab(settings);
        addWrappingAndBracesTab(settings);
        addBlankLinesTab(settings);
        // The language is compared by identity with the Ruby singleton, so providers for other
        // languages, and providers that report no language, get no tab.
        for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
            if (provider.getLanguage() == RubyLanguage.INSTANCE) {
                createTab(provider);
            }
        }
    }

}
