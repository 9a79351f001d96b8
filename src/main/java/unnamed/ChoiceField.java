package unnamed;

/** A settings field that offers a choice of items. */
interface ChoiceField {

    /** Returns the item chosen. */
    Object getSelection();
}
