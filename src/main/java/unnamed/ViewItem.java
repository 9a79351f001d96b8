/*
 * Item shown in a view that has a type, a label and an expandability flag.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

public interface ViewItem {

    Type getType();

    String getLabel();

    boolean isExpandable();

}
