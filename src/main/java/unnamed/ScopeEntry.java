package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

record ScopeEntry(ViewerController owner, ValueTree variable, TreePath path, ViewNode2 location, Scope scope, Component component) {
}
