/*
 * Constant token type whose leaf is relexed in place after an edit, unless the new text could
 * start an exponent or base modifier.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public final class RubyConstantTokenType extends RubyReparseableTokenTypeWithSimpleLexerConfirmation {
    public RubyConstantTokenType() {
        super("constant");
    }

    @Override
    protected boolean isReparseable(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
        return !isExponentStart(leaf, newText)
                && !isBaseModifier(leaf, newText);
    }
}
