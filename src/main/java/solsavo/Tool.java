package solsavo;

import solsavo.tool.Conditions;
import solsavo.tool.ToolAction;

/**
 * A plug-in tool. The program loads each class of the tool folder that implements this, through its public
 * constructor that takes a {@link solsavo.tool.ToolCreateData} (the services that the program offers the tool);
 * a constructor that throws {@link PluginOptOut} leaves the tool out. The tool's actions become a menu of the
 * main window and tool bar buttons.
 */
public interface Tool {

    /** The name of the tool's menu. */
    String getMenuName();

    /** The id under which the program knows the tool. */
    String getDataId();

    /** The class path that the tool adds to the programs that it compiles or runs, or null for none. */
    String getClasspath();

    /** The tool's actions, in the order of its menu. */
    ToolAction[] getToolActions();

    /** Tells the tool what the program works on now: the open file, the project. */
    void applyConditions(Conditions conditions);

    /** Closes the tool's windows. */
    void closeWindows();

    /** Tells the tool that the program no longer uses it. */
    void unload();
}
