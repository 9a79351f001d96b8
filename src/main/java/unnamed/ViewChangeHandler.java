/*
 * Callback that receives a parent tree node and a node when it is called.
 */
package unnamed;

public interface ViewChangeHandler {

    public void onChange(TreeNodeBase<ViewNode2> parent, TreeNodeBase<ViewNode2> node);
}
