/*
 * Reparses a changed line comment leaf by building a fresh leaf of the same type, provided the new
 * text is still a single line comment. Otherwise it returns null and the wider reparse takes over.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RubyLineCommentTokenType extends RubyReparseableTokenType {
    public RubyLineCommentTokenType() {
        super("line comment");
    }

    @Override
    public @Nullable ASTNode reparseLeaf(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
        return reparseSharpStartingLineComment(newText, this);
    }

    /**
     * Returns null for empty text, text not starting with '#', or text containing a line break,
     * since each of these would alter token boundaries. The element type is a parameter so that
     * other comment types can reuse this check.
     */
    @Nullable
    public static LeafElement reparseSharpStartingLineComment(@NotNull CharSequence newText, @NotNull IElementType elementType) {
        if (newText.isEmpty()) {
            return null;
        }
        if (newText.charAt(0) != '#') {
            return null;
        }
        if (StringUtil.containsLineBreak(newText)) {
            return null;
        }
        return ASTFactory.leaf(elementType, newText);
    }
}
