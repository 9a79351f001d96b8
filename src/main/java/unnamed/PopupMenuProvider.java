/*
 * Declares a factory that builds a popup menu for a value-tree node from its owner, tree path,
 * scope and invoking component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public interface PopupMenuProvider {

  JPopupMenu createMenu(ViewerController owner, ValueTree variable,
      TreePath path, ViewNode2 location, boolean flag, Scope scope, Component component);
}
