package dialogs;

/**
 * Horizontal alignment of a part (title, content, items, buttons) of a SelectionDialogBuilder dialog.
 */
public enum AlignPosition {
    START,
    CENTER,
    END
}
