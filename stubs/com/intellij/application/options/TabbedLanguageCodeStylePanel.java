// Stand-in of the IDE platform: a language's code style page, a tabbed pane built on first getPanel().
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.*;

import javax.swing.*;

public abstract class TabbedLanguageCodeStylePanel {
  private final Language myLanguage;
  private final CodeStyleSettings mySettings;
  private JTabbedPane myTabbedPane;

  /**
   * The current settings argument is dropped in this stub, and each tab is a labelled empty panel,
   * whereas the platform builds real option editors.
   */
  protected TabbedLanguageCodeStylePanel(Language language, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    myLanguage = language;
    mySettings = settings;
  }

  protected abstract void initTabs(CodeStyleSettings settings);

  protected void addIndentOptionsTab(CodeStyleSettings settings) { addTab("Tabs and Indents"); }

  protected void addSpacesTab(CodeStyleSettings settings) { addTab("Spaces"); }

  protected void addWrappingAndBracesTab(CodeStyleSettings settings) { addTab("Wrapping and Braces"); }

  protected void addBlankLinesTab(CodeStyleSettings settings) { addTab("Blank Lines"); }

  protected void createTab(CodeStyleSettingsProvider provider) { addTab(provider.getConfigurableDisplayName()); }

  private void addTab(String title) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(title + " options for " + myLanguage.getDisplayName()));
    myTabbedPane.addTab(title, panel);
  }

  public JTabbedPane getPanel() {
    if (myTabbedPane == null) {
      myTabbedPane = new JTabbedPane();
      initTabs(mySettings);
    }
    return myTabbedPane;
  }
}
