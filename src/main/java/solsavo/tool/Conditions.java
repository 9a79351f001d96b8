package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import solsavo.FileData;

/**
 * Contains a variety of conditions for solsavo to evaluate.
 */
public interface Conditions extends ProjectState {
	/**
	 * Returns the class files of the active file.
	 */
	List<File> getActiveClassFiles();
	
	/**
	 * Returns the active file.
	 */
	FileData getActiveFile();
	
	/**
	 * Returns the configured character set.
	 */
	Charset getCharset();
	
	/**
	 * Returns the location data.
	 */
	LocData getLocationData();
	
	/**
	 * Returns the class and JAR files of the current project.
	 */
	List<File> getProjectClassAndJarFiles();
	
	/**
	 * Returns the project's directory of the specified type.
	 */
	File getProjectDir(DirType type, boolean createIfNeeded);
	
	/**
	 * Returns the files of the current project.
	 */
	List<FileData> getProjectFiles();
	
	/**
	 * Returns the test files of the current project.
	 */
	List<FileData> getProjectTestFiles();
	
	/**
	 * Returns the currently configured tab size.
	 */
	int getTabSize();
	
	/**
	 * Returns a classpath value.
	 */
	String getClasspath();
	
	/**
	 * Returns <code>true</code> if there is an active project.
	 */
	boolean isInProject();
}
