// Replacement for a dialog library: a small builder over Android's own Dialog.
package dialogs.alert;

/**
 * A button's role; its click reports DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public enum ActionStyle {
    POSITIVE,
    NEGATIVE
}
