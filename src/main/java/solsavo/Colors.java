package solsavo;

/**
 * The named colours of the program's colour theme; {@code unnamed.ColorFactory} gives each its value for
 * the light or dark theme.
 */
public enum Colors {
    /** Background of drawn content. */
    BG,
    /** Foreground (text and lines) of drawn content. */
    FG,
    /** Light blue background. */
    BG_BLUE,
    /** Light green background. */
    BG_GREEN,
    /** Light red background. */
    BG_RED,
    /** Strong red that stands out, e.g. for focus and error marks. */
    HL_RED,
    /** Background of an element under the mouse. */
    EMPHASIZED_BG
}
