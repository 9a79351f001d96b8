package solsavo.tool;

import java.io.File;

import unnamed.Project;
import unnamed.ProjectStateView;

/**
 * Used to retrieve and store tool data.
 *
 * @see #retrieveData(ProjectState, String, File)
 * @see #storeData(ProjectState, String, File, ToolState)
 */
public final class StateStorage {
	
	/**
	 * Never assigned.
	 */
	private static StateStorage instance;
	
	/**
	 * Prevents instantiation.
	 */
	private StateStorage() {
	}
	
	/**
	 * Returns values stored for the specified tool, or <code>null</code> if there is no project.
	 */
	public static ToolState retrieveData(ProjectState ps, String toolName, File toolsDir) {
		Project project = ((ProjectStateView) ps).getProjectSettings();
		if (project == null) {
			return null;
		}
		return project.retrieveToolState(toolName, toolsDir);
	}
	
	/**
	 * Stores the specified data.
	 * 
	 * @param toolName
	 * 	      the name of the tool that is the source of the data being stored
	 * @param targetDir
	 * 		  the directory to which the data is to be stored
	 * @param data
	 * 		  the data to store
	 */
	public static void storeData(ProjectState ps, String toolName, File targetDir, ToolState data) {
		Project project = ((ProjectStateView) ps).getProjectSettings();
		if (project == null) {
			return;
		}
		project.storeToolState(toolName, targetDir, data);
	}
}
