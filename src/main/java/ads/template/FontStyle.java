/*
 * Style choices for template text, in ordinal order NORMAL, BOLD, ITALIC, MONOSPACE.
 */
package ads.template;

/**
 * Font styles a template text can take.
 */
public enum FontStyle {
    NORMAL,
    BOLD,
    ITALIC,
    MONOSPACE
}
