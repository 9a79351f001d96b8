package unnamed;

import javax.swing.ListModel;

/**
 * The named list of the choice dialogs: a {@link FileList} under the name they use for it.
 */
public class NamedList<E> extends FileList<E> {

    public NamedList(ListModel<E> model, String name) {
        super(model, name);
    }
}
