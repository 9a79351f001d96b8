package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import solsavo.Viewer;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

public interface ViewerController {
	int MAX_DEPTH = 5;
	int EXTENDED_DEPTH = 10;

	String formatValue(ViewNode2 viewItem, Value t);

	void addTaskListener(TaskListener manager);

	void addChangeListener(ChangeListener2 l);

	void addViewChangeListener(ViewChangeListener l);

	void editNode(Component w, ViewNode2 source);

	void copyNode(String text, ViewNode2 n);

	void editValue(Component w, ViewNode2 viewNode, String value);

	void editName(Component w, ViewNode2 source, String newName);

	void editExpression(Component w, ValueAndType source, String value);

	void setText(Component w, ViewNode2 viewNode, String text);

	boolean isReady();

	boolean isBusy();

	void addChild(DebugContext m, ViewNode2 n, Value suspendReason, Type baseName,
			ValueOption source);

	void showPopup(TreePath path, ViewNode2 node, Component visible);

	boolean isEnabled();

	void applyFlags(ViewNode2 target, boolean arrayLeaves, boolean arrayLinks,
			boolean endLeaves);

	void refresh();

	public ViewNode2 createNode(DebugContext m, Value value, Type type,
			ValueOption o, String detail, boolean expand);

	List<? extends ValueOption> findOptions(Type host, Type source);

	Scope getScope();

	List<? extends ViewItem> getItems(Value m, Type target);

	Type getType(ViewNode2 n);

	ViewerBinding[] bind(Object value, String string, boolean managed, String name,
			boolean canGet, boolean longValue, ViewerOptions options,
			Scope scopeOrClass, DebugContext m);

	ValueAndType parseValue(String value);

	Value getValue(ViewNode2 n);

	ValueAndType parseExpression(String text);

	void renameNode(String oldName, String newName, Component w);

	void runLater(Runnable task);

	boolean isActive();

	boolean isLocked();

	void addCondition(Condition handler);

	void addAction(Action2 action);

	void removeAction(Action2 action);

	void setValue(String value, ValueAndType tag);

	void removeTaskListener(TaskListener manager);

	void onFlagSet(TaskEvent fe);

	void onFlagCleared(TaskEvent fe);

	void onTextSet(TaskEvent fe);

	void onTextCleared(TaskEvent fe);

	void onFlagToggled(TaskEvent fe);

	void removeChangeListener(ChangeListener2 l);

	void selectNode(ViewNode2 node);

	void removeViewChangeListener(ViewChangeListener l);

	void showInfo(ValueInfo info, Point where);

	boolean isVisible();

	boolean isEditable();

	void setSelection(DebugContext m, TreeNodeBase<ViewNode2> child, boolean notify);

	void sync(TreeNodeBase<ViewNode2> tree1, TreeNodeBase<ViewNode2> tree2, ViewChangeHandler handler,
			boolean childrenOnly, boolean applyFlags);

    void update(TreeNodeBase<?> target);

    public void addDebugContextHandler(DebugContextHandler runnable);

	void refreshView(Viewer viewer, Value t, DebugContext target, ViewerUpdateData data);

	boolean isExpanded();

	boolean isSelected();

	ViewNode2 getRoot(DebugContext m);

	boolean isEmpty();

	String getPath();

	void addUpdateListener(ElementUpdateListener manager);

	void removeUpdateListener(ElementUpdateListener manager);

	void notifyEnabled(FlagEvent2 ie);

	void expandAll();

	void collapseAll();

	boolean isDirty();

	void setEnabled(boolean b);

	int getMode();

	void addStateListener(TaskListener listener);

	void removeStateListener(TaskListener listener);

	void fireCreated(TaskEvent event);

	void fireDeleted(TaskEvent event);

	void fireModified(TaskEvent event);

	void fireRenamed(TaskEvent event);

	void fireMoved(TaskEvent event);

	void addViewListener(ElementUpdateListener listener);

	void removeViewListener(ElementUpdateListener listener);

	void fireViewEvent(FlagEvent2 event);

	void setDisposed(boolean disposed);

	void addUpdateListener(ChangeListener2 listener);

	void removeUpdateListener(ChangeListener2 listener);

	/** Queues a command to run against the context of the suspended thread. */
	void enqueueCommand(Condition command);

	/** Queues a task to run on the session's thread. */
	void enqueueResponse(Action2 response);

	/** Queues a task to run when nothing else waits; repeats of the same task run once. */
	void enqueueLowPriority(Action2 response);

	/** Runs the command against the context of the suspended thread, on the session's thread. */
	void runWithContext(Condition command);

	/** Runs the task once the session has brought its state up to date. */
	void runOnUpdate(Runnable task);

	/** Fetches the node's children anew into the copy and hands both to the handler. */
	void requestNode(TreeNodeBase<ViewNode2> node, TreeNodeBase<ViewNode2> copy, ViewChangeHandler handler,
			boolean childrenOnly, boolean applyFlags);

	/** The same as {@link #requestNode}, for a node whose value the user is to inspect. */
	void inspect(TreeNodeBase<ViewNode2> node, TreeNodeBase<ViewNode2> copy, ViewChangeHandler handler,
			boolean childrenOnly, boolean applyFlags);

	/** Brings the node up to date in the context. */
	void updateNode(DebugContext context, TreeNodeBase<ViewNode2> node, boolean recursive);

	/**
	 * Watches the field of the node for modification, or for access: in its object only, or in all objects
	 * of its class; or stops watching it.
	 */
	void updateWatch(ViewNode2 node, boolean selected, boolean all, boolean access);

	/** Shows the value of the node, named by the expression, in a window of its own. */
	void openPathWindow(ValueTree tree, ViewNode2 node, String expression);

	/** Asks the user for a new value of the variable of the node, named by the expression. */
	void openPathDialog(ValueTree tree, ViewNode2 node, String expression);

	/**
	 * Looks the text (of a row of the field browser) up as a class or an instance and hands the node that
	 * shows it to the handler.
	 */
	void describe(String text, Consumer<ViewNode2> handler);

	/** A row of the field browser lets go of the tree of its last text. */
	void updateFrom(TreeNodeBase<ViewNode2> root);

	/** Opens the node of the tree at the path. */
	void openNode(TreePath path, ViewNode2 node, ValueTree tree);

	/** The node's default action, as a double click runs it: a value is shown in the value pop-up. */
	default void performDefaultAction(ValueTree tree, ViewNode2 node) {
		TreePath path = tree.getSelectionPath();
		if (path != null && node.getFlags().contains(Capability.VALUE_VIEW)) {
			openPathView(tree, node, ValueTree.buildPathKey(path));
		}
	}

	/** Shows the value of the tree's selected node, named by the expression, in the value pop-up at the node. */
	default void openPathView(ValueTree tree, ViewNode2 node, String expression) {
		Rectangle bounds = tree.getPathBounds(tree.getSelectionPath());
		Point where = bounds == null ? new Point() : new Point(bounds.x, bounds.y + bounds.height);
		SwingUtilities.convertPointToScreen(where, tree);
		showInfo(new ValueInfo(this, node, expression, expression, tree.getScope()), where);
	}

	/** Shows a message with the title in front of the component. */
	default void showInfo(String title, String message, Component parent) {
		MessageDialog.showInfoWithTitle(parent, title, message);
	}
}
