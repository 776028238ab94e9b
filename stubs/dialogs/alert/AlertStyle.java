// Replacement for a dialog library: a small builder over Android's own Dialog.
package dialogs.alert;

/**
 * Where the dialog sits: ALERT in the middle of the screen, BOTTOM_SHEET along its bottom edge.
 */
public enum AlertStyle {
    ALERT,
    BOTTOM_SHEET
}
