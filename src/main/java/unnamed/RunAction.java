package unnamed;

import java.awt.event.ActionEvent;

/**
* Implements a <code>ToolAction</code> that runs the viewer's runner,
* if one is set.
*/
class RunAction
extends ToolAction2 {
    /** Outer class object. */
    final OuterViewer owner;
    /**
     * Constructor.
     * 
     * @param n Pointer to outer object to set.
     * @param p Value to set.
     * @param q Value to set.
     * @param r Value to set.
     * @param s Value to set.
     * @param t Value to set.
     * @param u Value to set.
     */
    RunAction(final OuterViewer n,final String p,final ActionKind q,final int r,final int s, final String t, final String u){
        super(p,q,r,s,t,u);
        owner = n;
    }
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event){
        if (owner.runner != null){
            owner.runner.execute();
        }
    }
}
