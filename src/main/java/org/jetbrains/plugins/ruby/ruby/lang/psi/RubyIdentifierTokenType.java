/*
 * Identifier token type whose leaf is relexed in place after an edit. It refuses when the edit
 * could join the leaf with a preceding number: a leading underscore, an i, r or ri suffix, an
 * exponent start or a base modifier. Refusing leaves the change to the wider reparse.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public final class RubyIdentifierTokenType extends RubyReparseableTokenTypeWithSimpleLexerConfirmation {
    public RubyIdentifierTokenType() {
        super("identifier");
    }

    @Override
    protected boolean isReparseable(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
        return !isUnderscoreAfterNumber(leaf, newText)
                && !isComplexNumberSuffixAffected(leaf, newText)
                && !isExponentStart(leaf, newText)
                && !isBaseModifier(leaf, newText);
    }

    /**
     * Both the old and the new text begin with '_' and the leaf follows a number, so the
     * underscore could instead act as a digit separator of that number.
     */
    private static boolean isUnderscoreAfterNumber(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
        return StringUtil.startsWithChar(leaf.getText(), '_')
                && StringUtil.startsWithChar(newText, '_')
                && isAfterNumber(leaf);
    }

    private static boolean isComplexNumberSuffixAffected(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
        return (isComplexNumberSuffix(leaf.getText()) || isComplexNumberSuffix(newText.toString()))
                && isAfterNumber(leaf);
    }

    /**
     * Exact matches only: "ir" or "rr" return false.
     */
    private static boolean isComplexNumberSuffix(@NotNull String text) {
        return text.equals("i") || text.equals("r") || text.equals("ri");
    }
}
