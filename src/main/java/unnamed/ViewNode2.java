/*
 * Describes a node's index, child count and size, value, capability and option sets, texts, role
 * and state; setters let builders update index, counts and visibility.
 */
package unnamed;

import java.util.EnumSet;

/** A node in the view of the debugged values. */
public interface ViewNode2 {

	int getIndex();

	void setIndex(int i);

	int getCount();

	int getSize();

	Object getValue();

	EnumSet<Capability> getFlags();

	String getLabel();

	String getTypeName();

	EnumSet<ViewFlag> getOptions();

	String describe(String string, ViewNode2 viewNode);

	NodeRole getKind();

	String getText();

	ValueKind getState();

	void setCount(int childCount);

	void setSize(int size);

	void setVisible(boolean b);

	Delimited getNode();
}
