/*
 * Declares host services for an editor: path resolution from two strings, listing entries, and
 * invoking an action with a callback and a component.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

public interface EditorHost
{
    String resolvePath(final String p0, final String p1);
    
    List<String> listEntries(final String p0, final int p1);
    
    void invokeAction(final Object p0, final int p1, final String p2, final String[] p3, final EditorCallback p4, final Component p5);
}
