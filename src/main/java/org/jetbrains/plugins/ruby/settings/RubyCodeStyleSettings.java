/*
 * Holds the Ruby-specific code style options kept in a CodeStyleSettings container, with static
 * lookups that find them from common settings, a PSI element, an editor or a project. Saving and
 * loading also carry a version number. readExternal reads the version from this block's tag,
 * afterLoaded migrates older data and raises the version, and writeExternal records it. The
 * migration sets the binary-expression alignment option from the common
 * ALIGN_MULTILINE_BINARY_OPERATION flag. The public fields are the option values themselves.
 */
package org.jetbrains.plugins.ruby.settings;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettingsUtils;
import com.intellij.testFramework.LightVirtualFile;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ContextPsiFile;

public class RubyCodeStyleSettings extends CustomCodeStyleSettings {
    /**
     * Schema version written with the settings; loaded data with a lower version goes through
     * migration in afterLoaded.
     */
    private static final int CURRENT_VERSION = 1;
    /**
     * Starts at the current version and is overwritten by readExternal with the version found in
     * the loaded tag.
     */
    private int myVersion = CURRENT_VERSION;

    @SuppressWarnings("unused")
    public RubyCodeStyleSettings(CodeStyleSettings container) {
        // "Ruby" is the tag name that getTagName returns, which readExternal and writeExternal use
        // to find this block's child element.
        super("Ruby", container);
    }

    /**
     * External formatters the settings can select; each constant carries a display name separate
     * from its enum name.
     */
    public enum SupportedExternalFormatter {
        RUBOCOP("RuboCop");

        @NotNull
        private final String name;

        SupportedExternalFormatter(@NotNull String name) {
            this.name = name;
        }

        @NotNull
        public final String getName() {
            return name;
        }
    }

    /**
     * Starts as null, meaning no external formatter has been chosen.
     */
    public SupportedExternalFormatter SELECTED_EXTERNAL_FORMATTER = null;

    public boolean USE_EXTERNAL_FORMATTER = false;

    public boolean SPACE_WITHIN_PIPES = false;
    public boolean SPACE_WITHIN_ARRAY_LITERALS = false;
    public boolean SPACE_AROUND_RANGE_OPERATORS = false;
    public boolean SPACE_AROUND_HASHROCKET = true;
    public boolean SPACE_AROUND_POW_OPERATORS = true;
    public boolean SPACE_AROUND_OTHER_OPERATORS = true;
    public boolean INDENT_VISIBILITY_MODIFIERS = true;
    public boolean INDENT_PRIVATE_METHODS = false;
    public boolean INDENT_PROTECTED_METHODS = false;
    public boolean INDENT_PUBLIC_METHODS = false;
    public boolean INDENT_WHEN_CASES = false;
    public boolean PARENTHESES_AROUND_METHOD_ARGUMENTS = true;
    public boolean CONVERT_BRACE_BLOCK_BY_ENTER = true;
    /**
     * Holds one of the RubyChainCallAlignmentOptions ints; the default is ALIGN_DOTS, which is 2.
     */
    public int CHAIN_CALLS_ALIGNMENT = RubyChainCallAlignmentOptions.ALIGN_DOTS;
    /**
     * Holds one of the RubyEmptyDeclarationStyleOptions ints; the default is SINGLE_LINE, which is
     * 1.
     */
    public int EMPTY_DECLARATIONS_STYLE = RubyEmptyDeclarationStyleOptions.SINGLE_LINE;
    public boolean FORCE_NEWLINES_AROUND_VISIBILITY_MODS = true;
    /**
     * Stores the ordinal of a RubyBinaryExpressionAlignmentOptions constant, so reordering that
     * enum's constants changes what saved values mean.
     */
    public int BINARY_EXPRESSIONS_ALIGNMENT = RubyBinaryExpressionAlignmentOptions.ALIGN.ordinal();

    @NotNull
    public static RubyCodeStyleSettings getInstance(@NotNull final CommonCodeStyleSettings commonCodeStyleSettings) {
        // Resolves through the root container, so every common-settings object under one root
        // yields the same Ruby settings.
        return getInstance(commonCodeStyleSettings.getRootSettings());
    }

    @NotNull
    public static RubyCodeStyleSettings getInstance(@NotNull final CodeStyleSettings codeStyleSettings) {
        return codeStyleSettings.getCustomSettings(RubyCodeStyleSettings.class);
    }

    @NotNull
    public static RubyCodeStyleSettings getInstance(@NotNull final PsiElement psiElement) {
        // Settings are normally looked up from the element's containing file; the branch below
        // replaces that with its context file when there is one.
        PsiFile psiFile = psiElement.getContainingFile();
        VirtualFile vFile = psiFile.getVirtualFile();
        // We use fake(ContextPsiFile) PsiFile for fragment/injections so we should use two diff
        // CodeStyleSettings for them
        if (vFile == null || vFile instanceof LightVirtualFile) {
            PsiFile contextFile = ContextPsiFile.get(psiElement);
            if (contextFile != null) {
                RubyCodeStyleSettings settings = CodeStyle.getCustomSettings(contextFile, RubyCodeStyleSettings.class);
                assert (settings != null);
                return settings;
            }
        }
        RubyCodeStyleSettings settings = CodeStyle.getCustomSettings(psiFile, RubyCodeStyleSettings.class);
        assert (settings != null);
        return settings;
    }

    public static
    @NotNull
    RubyCodeStyleSettings getInstance(@NotNull final Editor editor) {
        // Uses the settings that CodeStyle resolves for this editor and picks the Ruby block out
        // of them.
        final CodeStyleSettings settings = CodeStyle.getSettings(editor);
        final RubyCodeStyleSettings customSettings =
            settings.getCustomSettings(RubyCodeStyleSettings.class);
        assert (customSettings != null);
        return customSettings;
    }

    @TestOnly
    public static
    @NotNull
    RubyCodeStyleSettings getInstance(@NotNull final Project project) {
        // Takes project-level settings without regard to any particular file.
        final CodeStyleSettings settings = CodeStyle.getSettings(project);
        final RubyCodeStyleSettings customSettings =
            settings.getCustomSettings(RubyCodeStyleSettings.class);
        assert (customSettings != null);
        return customSettings;
    }

    @Override
    protected void importLegacySettings(@NotNull CodeStyleSettings rootSettings) {
        // Copies the older root-level PARENTHESES_AROUND_METHOD_ARGUMENTS value into this object's
        // own field.
        PARENTHESES_AROUND_METHOD_ARGUMENTS = rootSettings.PARENTHESES_AROUND_METHOD_ARGUMENTS;
    }

    @Override
    protected void afterLoaded() {
        // Loaded data below version 1 is migrated once; setting myVersion afterwards makes the
        // next write record version 1, so later loads skip the migration.
        if (myVersion < CURRENT_VERSION) {
            migrateFromVersion0();
        }
        myVersion = CURRENT_VERSION;
    }

    private void migrateFromVersion0() {
        final CommonCodeStyleSettings commonSettings = getCommonSettings();
        // Worked case: version-0 data with ALIGN_MULTILINE_BINARY_OPERATION false ends with
        // BINARY_EXPRESSIONS_ALIGNMENT set to NONE's ordinal, while true leaves the field
        // unchanged.
        if (commonSettings.ALIGN_MULTILINE_BINARY_OPERATION) {
            //Default value is ALIGN;
        } else {
            BINARY_EXPRESSIONS_ALIGNMENT = RubyBinaryExpressionAlignmentOptions.NONE.ordinal();
        }
    }

    @NotNull
    private CommonCodeStyleSettings getCommonSettings() {
        // Takes the Ruby common settings from the same container that holds this object, so both
        // describe the same settings.
        return getContainer().getCommonSettings(RubyLanguage.INSTANCE);
    }

    @Override
    public void readExternal(Element parentElement) throws InvalidDataException {
        // The superclass reads the option fields first, then the version is read from the child
        // tag named by getTagName.
        super.readExternal(parentElement);
        myVersion = CustomCodeStyleSettingsUtils
            .readVersion(parentElement.getChild(getTagName()));
    }

    @Override
    public void writeExternal(Element parentElement, @NotNull CustomCodeStyleSettings parentSettings)
        throws WriteExternalException {
        // The version goes into the child tag fetched after the superclass write, so this call has
        // to come first.
        super.writeExternal(parentElement, parentSettings);
        CustomCodeStyleSettingsUtils.writeVersion(parentElement.getChild(getTagName()),
            myVersion);
    }
}
