/*
 * Supplies two action contexts: a general one and a project one.
 */
package unnamed;

import solsavo.tool.ActionContext;

public interface ActionContextProvider {

    public ActionContext getContext();

    public ActionContext getProjectContext();
}
