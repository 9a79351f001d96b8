package unnamed;

import solsavo.tool.PostExecData;

/**
 * After a tool execution, forwards to the delegate listener and then resets the given
 * project if it should be reset, or resets all projects when no project was given.
 */
public class ProjectResetListener implements PostExecListener {

    private final PostExecListener delegate;

    private final Project project;


    public ProjectResetListener(PostExecListener delegate,
            Project project)
    {
        this.delegate = delegate;
        this.project = project;
    }

    @Override
    public void onFinished(PostExecData data) {
        if (delegate != null)
            delegate.onFinished(data);

        if (project != null) {
            if (Project.shouldReset(project))
                resetProject(project);
        } else {
            for (Project curProject : Project.getAllProjects())
                resetProject(curProject);
        }
    }

    private static void resetProject(Project project) {
        project.reset(false, false, false, false);
        AppContext.getInstance().removeProject(project);
    }
}
