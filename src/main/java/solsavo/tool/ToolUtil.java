package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionIds;
import unnamed.ActionRecorder;
import unnamed.ArchiveExtractor;
import unnamed.CharsetDetector;
import unnamed.ClassLocator;
import unnamed.ErrorMessages;
import unnamed.FileOps;
import unnamed.FileUtils;
import unnamed.PathUtil;
import unnamed.Project;
import unnamed.ProjectStateView;
import unnamed.RelativePath;
import unnamed.StringUtils;

/** A utility class for tools. */
public class ToolUtil extends BasicToolUtil {
	
	/** A system property value read at class initialization. */
	private static final String systemPropertyValue;
	
	/** The bundle directory. */
	private static File bundleDir;
	
	/** The absolute path of the bundle directory. */
	private static String bundleDirPath;
	
	/** The list of strings. */
	private static final String[] strings;
	
	// decodes the string table
	static {
		String[] decoded = new String[14];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0010';
		int pos = -1;
		outer: while (true) {
			int key = 107;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int phase = -1;
			while (true) {
				String value = xorDecode(key, toXorChars(chunk));
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = encoded.length();
						chunkLength = '\u0003';
						pos = -1;
						break;
				}
				key = 10;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				phase = 0;
			}
		}
		strings = decoded;
		
		systemPropertyValue = System.getProperty(strings[3]);
	}
	
	/**
	 * Adds a file to a project.
	 *
	 * @param projectFile
	 * 		the file to add
	 */
	public static void addToProject(File projectFile, boolean isGlob, Conditions conditions) {
		Project project = ((ProjectStateView) conditions).getProjectSettings();
		if (project == null) return;
		project.addFile(projectFile, isGlob, true);
		project.commitChanges();
		
	}
	
	/**
	 * Decodes the specified path. Decoded paths are those produced by {@link #encode(CharSequence)}.
	 *
	 * @param encodedPath
	 * 		the encoded path to decode
	 * @return the decoded path
	 */
	public static String decode(String encodedPath, int startIndex, int endIndex) {
		return PathUtil.decode(encodedPath, startIndex, endIndex);
	}
	
	/**
	 * Decodes the specified encoded paths. Decoded paths are those produced by {@link #encodeArray(String[])}.
	 *
	 * @param encodedPaths
	 * 		the paths to decode
	 * @return the decoded paths
	 */
	public static String[] decodeArray(String encodedPaths, int startIndex, int endIndex) {
		return PathUtil.decodeArray(encodedPaths, startIndex, endIndex);
	}
	
	/**
	 * Decodes the specified path relative to the specified root directory.
	 *
	 * @param encodedPath
	 * 		the encoded path
	 * @param root
	 * 		the root directory used to resolve relative paths
	 * @return the resolved file
	 */
	public static File decodeRelativeFile(String encodedPath, File root) {
		return RelativePath.resolve(encodedPath, root);
	}
	
	/**
	 * Encodes the specified path.
	 *
	 * @param path
	 * 		the path to encode
	 * @return the encoded path
	 * @see #decode(String, int, int)
	 */
	public static String encode(CharSequence path) {
		return PathUtil.encode(path);
	}
	
	/**
	 * Encodes the given paths.
	 *
	 * @param paths
	 * 		the paths to encode
	 * @return the encoded paths
	 * @see #decodeArray(String, int, int)
	 */
	public static String encodeArray(String[] paths) {
		return PathUtil.encodeArray(paths);
	}
	
	/**
	 * Returns the encoded path.
	 *
	 * @param file
	 * 		the file to encode
	 * @param root
	 * 		the root directory used to resolve relative paths
	 */
	public static String encodeRelativeFile(File file, File root) {
		RelativePath rp = new RelativePath(file, root);
		return rp.getEncodedPath();
	}
	
	/**
	 * Returns the class files under the specified search path root.
	 */
	public static List<File> getClassFiles(File searchPathRoot, ProjectState ps) {
		List<File> list = new ArrayList();
		Project.findClassFiles(searchPathRoot, false, false, list, null, ((ProjectStateView) ps).getProjectSettings());
		return list;
	}
	
	/**
	 * Returns the compiler environment name for the given file.
	 */
	public static String getCompilerEnvironment(File file) {
		return CharsetDetector.getCompilerEnvironment(file);
	}
	
	/**
	 * Returns a detail message for a throwable.
	 */
	public static String getDetailMessage(Throwable t) {
		return ErrorMessages.getDetailMessage(t);
	}
	
	/**
	 * Gets the Java or Kotlin package name.
	 *
	 * @param file
	 * 		the file to read from
	 * @param charSet
	 * 		the file's charset or <code>null</code> to auto-detect
	 * @return the package name
	 */
	public static String getJavaOrKotlinPackage(File file, Charset charSet) {
		if (charSet == null) {
			charSet = CharsetDetector.getCharset(file);
		}
		return FileUtils.readTextCached(file, charSet);
	}
	
	/**
	 * Returns likely home locations.
	 *
	 * @return the list of likely home locations
	 */
	public static List<String> getLikelyHomeLocations() {
		List<String> list = new ArrayList();
		if (bundleDirPath != null) {
			list.add(bundleDirPath);
		}
		String ptStr = System.getProperty(strings[1]);
		
		if (systemPropertyValue.startsWith(strings[5])) {
			list.add(strings[6]);
			list.add(strings[0]);
			list.add(strings[7]);
			list.add(ptStr + strings[8]);
			list.add(ptStr + strings[10]);
		} else {
			list.add(ptStr);
			list.add(ptStr + File.separator + strings[4]);
			list.add(ptStr + File.separator + strings[13]);
			list.add(File.separator + strings[2]);
			list.add(File.separator + strings[12] + File.separator + strings[2]);
			list.add(File.separator + strings[11] + File.separator + strings[9] + File.separator + strings[2]);
		}
		return list;
	}
	
	/**
	 * Gets the package root of the specified file.
	 *
	 * @param file
	 * 		the file to read from
	 * @param charSet
	 * 		the file's charset
	 * @return the package root
	 */
	public static String getPackageRoot(File file, Charset charSet) {
		return FileUtils.getSourceRoot(file, charSet);
	}
	
	/**
	 * Returns the root file for the JAR or class directory containing the specified class.
	 */
	public static File getRootFile(Class<?> globalClass) {
		return ClassLocator.getRootFile(globalClass);
	}
	
	/**
	 * Returns a shortened version of the specified filename.
	 *
	 * @param file
	 * 		the file to shorten
	 * @param root
	 * 		a path to which the file should be relative
	 */
	public static String getSensibleFilename(String file, File root) {
		return getSensibleFilename(file, root, false);
	}
	
	/**
	 * Returns a shortened version of the specified filename. The full filename is returned if the relative form
	 * contains more separators.
	 *
	 * @param file
	 * 		the file to shorten
	 * @param root
	 * 		a path to which the file should be relative
	 * @param subPackage
	 * 		if <code>true</code> an empty string is returned when the filename equals root
	 */
	public static String getSensibleFilename(String file, File root, boolean subPackage) {
		RelativePath path = new RelativePath(file);
		if (subPackage && path.equals(root)) {
			return "";
		}
		String s = new RelativePath(new File(file), root).getRelativePath();
		if (StringUtils.countOccurrences(s, File.separatorChar) > StringUtils.countOccurrences(file, File.separatorChar)) {
			return file;
		}
		return s;
	}
	
	/**
	 * Returns whether the specified file has been modified.
	 */
	public static boolean isModified(File file) {
		CharsetDetector detector = CharsetDetector.forFile(file);
		return detector != null && detector.isModified();
	}
	
	/**
	 * Returns <code>true</code> if the file is a test file.
	 */
	public static boolean isTestFile(File file, Conditions conditions) {
		return Project.isTestFile(file, ((ProjectStateView) conditions).getProjectSettings());
	}
	
	/**
	 * Creates the directory and any missing parent directories.
	 */
	public static boolean mkdirs(File dir) {
		return ArchiveExtractor.mkdirs(dir);
	}
	
	/**
	 * Records a tool action.
	 *
	 * @param name
	 * 		the name used to determine the associated action ID
	 */
	public static void recordToolAction(String source, String name) {
		int id = ActionIds.getActionId(name);
		if (id < 0) {
			id = 11;
		}
		ActionRecorder.record(source, id);
	}
	
	/**
	 * Sets the compiler environment for the specified file.
	 */
	public static void setCompilerEnvironment(File javaFile, String envFile, String envName) {
		CharsetDetector.setCompilerEnvironment(javaFile, envFile, envName);
	}
	
	/**
	 * Sets the bundle directory and its path.
	 */
	public static void setBundleDir(File bundleDir) {
		ToolUtil.bundleDir = bundleDir;
		bundleDirPath = ToolUtil.bundleDir == null ? null : ToolUtil.bundleDir.getAbsolutePath();
	}
	
	/**
	 * Returns <code>true</code> if the file is within the bundle directory.
	 */
	public static boolean isBundled(File file) {
		return bundleDir != null && FileOps.isAncestor(bundleDir, file);
	}
	
	/**
	 * Returns the current project file or <code>null</code> if there is no project.
	 */
	public static File getProjectFile(File actionDir, Conditions conditions) {
		Project project = ((ProjectStateView) conditions).getProjectSettings();
		return project == null ? null : project.getProjectFile();
	}
	
	/**
	 * Returns the characters of the string, XOR-ing a single character.
	 */
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= 0x31;
		}
		return cs;
	}
	
	/**
	 * Decodes the specified characters.
	 */
	private static String xorDecode(int key, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			cs[i] ^= (key ^ switch (i % 7) {
				case 0 -> 73;
				case 1 -> 57;
				case 2 -> 82;
				case 3 -> 124;
				case 4 -> 18;
				case 5 -> 96;
				default -> 49;
			});
		}
		return new String(cs).intern();
	}
}
