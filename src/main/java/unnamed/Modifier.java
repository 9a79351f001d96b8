package unnamed;

import java.util.Locale;

/**
 * The modifiers that a class outline records for a type.
 */
public enum Modifier {
    PUBLIC,
    PROTECTED,
    PRIVATE,
    ABSTRACT,
    STATIC,
    FINAL;

    /**
     * Returns the modifier that the node's text names, or null when it names none.
     */
    public static Modifier fromNode(ExprNode node, char[] source) {
        String text = node.getText(source);
        for (Modifier modifier : values()) {
            if (modifier.name().toLowerCase(Locale.ROOT).equals(text)) {
                return modifier;
            }
        }
        return null;
    }
}
