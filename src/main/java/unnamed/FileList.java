package unnamed;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list whose name is given to assistive technologies, as the name of the list it shows (of
 * files, projects, classes or other choices).
 */
public class FileList<E> extends JList<E> {

    public FileList(ListModel<E> model, String name) {
        super(model);
        getAccessibleContext().setAccessibleName(name);
    }

    public FileList(String name) {
        getAccessibleContext().setAccessibleName(name);
    }
}
