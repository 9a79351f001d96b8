package solsavo.viewer.presentation;

import java.util.List;

import org.w3c.dom.Element;

import solsavo.Viewer;
import solsavo.viewer.ViewerCreateData;
import unnamed.ScopeParseException;
import unnamed.ViewDefinition;
import unnamed.ViewGroup;

/**
 * The view of a value whose type the user's view definitions describe: the definitions group the
 * structure types by the name of the type they view, and the first structure type of the value's type
 * gives the view.
 */
public class GenericLinkedView extends GenericLinkedViewBase {
    /** The groups of the view definitions read last. */
    private static volatile List<ViewGroup> definitions = List.of();

    public GenericLinkedView(ViewerCreateData createData) {
        super(createData);
    }

    /** Reads the view definitions from their XML; they are used from then on. */
    public static List<ViewGroup> readDefinitions(Element root) throws ScopeParseException {
        definitions = List.copyOf(new ViewDefinition(root).getGroups());
        return definitions;
    }

    public static List<ViewGroup> getDefinitions() {
        return definitions;
    }

    /** The view of the value as the first structure type of the group of its type; null when no group has it. */
    public Viewer createView(List<ViewGroup> groups, String typeName, List<String> displayFields) {
        for (ViewGroup group : groups) {
            if (group.getName().equals(typeName) && !group.getStructures().isEmpty()) {
                return createView(group.getStructures().get(0), typeName, displayFields);
            }
        }
        return null;
    }
}
