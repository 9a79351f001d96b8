/*
 * Extends ProjectState with access to the project's settings object.
 */
package unnamed;

import solsavo.tool.ProjectState;

public interface ProjectStateView
		extends ProjectState
{
	Project getProjectSettings();

}
