package unnamed;

import java.awt.Component;
import java.util.List;

/**Supplies entries and editors for view nodes.*/
public interface EntrySource {
  /**Lists the entries for a node.*/
  public List<String> listEntries(final ViewNode exp, final int listCacheSize);
  
  /**Lists the matches for a partial text entry.*/
  public List<String> listMatches(final String fieldText, final int listCacheSize);

  /**Resolves a path from a file name and a class name.*/
  public String resolvePath(final String fileName, final String className);
  
  /**Opens an editor window for the specified node.*/
  public void openEditor(final ViewNode node,
    final String[] classNames,
    final String[] sourcePaths,
    final Object connection,
    final boolean dbMode,
    final boolean allowRemoteCompile,
    final String initialSource,
    final String label,
    final EditorCallback callback,
    final Component invoker);
  
  
  /**Indicates whether or not the status can be determined.*/
  public boolean isAvailable();
}
