/*
 * Immutable bundle of a ViewerController, a value tree, its tree path, a location node, a Scope
 * and a Swing component, all set once by the constructor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

final class ScopeEntry {
  final ViewerController owner;
  final ValueTree variable;
  final TreePath path;
  final ViewNode2 location;
  final Scope scope;
  final Component component;

  ScopeEntry(ViewerController owner, ValueTree variable, TreePath path, ViewNode2 location, Scope scope, Component component) {
    this.owner = owner;
    this.variable = variable;
    this.path = path;
    this.location = location;
    this.scope = scope;
    this.component = component;
  }
}
