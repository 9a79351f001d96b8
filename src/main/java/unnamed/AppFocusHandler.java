/*
 * Adapts a console panel to the EditorCallbacks interface. Commands go to AppContext, focus and
 * activity questions are answered from the main window, and the label and path come from the
 * panel's name and description. The activate, deactivate, message and focus-change notifications
 * do nothing.
 */
package unnamed;

import java.awt.Component;

class AppFocusHandler implements EditorCallbacks
{
	@Override
	public void runCommand(ChangeEvent2 anActionEvent)
	{
		AppContext.apply(anActionEvent);
	}

	@Override
	public void onActivate()
	{
		 
	}

	@Override
	public void onMessage(String paramString)
	{
	 
	}

	@Override
	public Component getFocusOwner2()
	{
		// The main window is asked for its focus owner each time, because onFocusChange keeps no
		// record of focus.
		return AppContext.getMainWindow().getFocusOwner();
	}

	@Override
	public void onDeactivate()
	{
		 
	}

	@Override
	public void onFocusChange(Component paramControl, boolean paramBoolean)
	{
	 
	}

	@Override
	public boolean isShowing()
	{
		return AppContext.getMainWindow().isWindowActive();
	}

	@Override
	public String getLabel()
	{
		return this.console.name;
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public boolean isRunning()
	{
		return AppContext.isRunning();
	}

	@Override
	public String getPath()
	{
		return this.console.description;
	}

	AppFocusHandler(ConsolePanel paramConsolePanel)
	{
		this.console = paramConsolePanel;
	}

	final ConsolePanel console;
}
