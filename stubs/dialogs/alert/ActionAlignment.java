// Replacement for a dialog library: a small builder over Android's own Dialog.
package dialogs.alert;

/**
 * How the buttons share their row; JUSTIFIED gives each an equal part of its width.
 */
public enum ActionAlignment {
    JUSTIFIED
}
