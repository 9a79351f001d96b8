package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.PluginOptOut;
import solsavo.Tool;
import solsavo.tool.ToolCreateData;

/**
 * Loads tools from plugin sources and reports any problems to the specified MessageSink.
 */
public class ToolLoader {
	final MessageSink messageSink;
	private List<Class<?>> toolClasses;
	
	private List<Tool> tools;
	private Map<String, Tool> toolsById;
	
	private List<? extends PluginSource> sources;
	//whether our cached tool info has become obsolete and should be refreshed:
	private boolean stale = true;
	private final PluginScanListener scanListener = new ToolLoaderCallback(this); //allocate once


	/**
	 * Creates a new ToolLoader.
	 * @param messageSink the message sink to which to report errors
	 * @param sources the sources to scan for tools
	 */
	public ToolLoader(MessageSink messageSink, List<? extends PluginSource> sources) {
		this.messageSink = messageSink;
		this.sources = sources;
	}


	/**
	 * @return the classpaths of the loaded tools, joined with the path separator
	 */
	public String buildClasspath() {
		StringBuilder result = new StringBuilder();
		for (Tool tool : tools) {
			String path = tool.getClasspath();
			if (path == null) {
				continue;
			}
			if (!result.isEmpty()) {
				result.append(File.pathSeparator);
			}
			result.append(path);
		}
		return result.toString();
	}


	/**
	 * @return the list of all the loaded tools
	 */
	public List<Tool> getTools() {
		if (stale) {
			stale = false;
			loadTools(sources);
		}
		return new ArrayList<>(tools);
	}


	/**
	 * Sets the sources from which to load tools, but does not load them immediately.
	 * Tools will be loaded when getTools() is next called.
	 * @param srcs the sources
	 */
	public void setSources(List<? extends PluginSource> srcs) {
		stale = true;
		sources = srcs;
	}


	/**
	 * @param id the data id of the tool to find
	 * @return the tool, or null if not found
	 */
	public Tool getTool(String id) {
		return toolsById.get(id);
	}


	/**
	 * Called by a class-scanning operation for every class file found. Loads
	 * the class and remembers it if loading succeeds.
	 * @param node the class file name, ending in ".class"
	 * @param path not used
	 * @param classpath not used
	 * @param loader the class loader
	 */
	final void onClassFound(String node, String path, String classpath,
			ClassLoader loader) {
		String classFileName = node.substring(0, node.length() - 6); //.class
		Class<?> newClass = ClassInstantiator.loadClass(loader, classFileName, null);
		if (newClass != null) {
			toolClasses.add(newClass);
		}
	}


	private void loadTools(Iterable<? extends PluginSource> sources) {
		toolClasses = new ArrayList<>();
		PluginScanner.scan(sources, scanListener, strings[4]);
		tools = new ArrayList<>();
		toolsById = new HashMap<>();
		for (Class<?> pluginClass : toolClasses) {
			if (ctorParamTypes == null) {
				ctorParamTypes = new Class<?>[] {ToolCreateData.class};
			}
			Throwable[] problem = new Throwable[1];
			Constructor<?> ctor = null;
			try {
				ctor = ClassInstantiator.findConstructor(pluginClass, problem, ctorParamTypes);
			}
			catch (Throwable e) {
				messageSink.showLines((
						strings[9] + ClassNames.nameOf(pluginClass)
								+ strings[7]
								+ String.valueOf(e)
						).split(strings[3]));
				continue;
			}
			if (ctor == null) {
				messageSink.showLines((
						strings[6] + ClassNames.nameOf(pluginClass)
								+ strings[1]
							+ String.valueOf(problem[0])
						).split(strings[11]));
				continue;
			}
			Tool tool = null;
			ToolDataHandler toolCallbacks = new ToolDataHandler();
			Object obj = ClassInstantiator.instantiate(ctor, problem,
					toolCallbacks);
			if (obj == null) {
				if (problem[0] instanceof InvocationTargetException) {
					Throwable cause = ((InvocationTargetException) problem[0]).getTargetException();
					if (cause instanceof PluginOptOut) {
						continue;
					}
					StringWriter wr = new StringWriter();
					cause.printStackTrace(new PrintWriter(wr));
					messageSink.showLines((
							strings[2] + ClassNames.nameOf(pluginClass)
									+ strings[10]
									+ wr
							).split(strings[11]));
					continue;
				}
				messageSink.showLines((
						strings[8] + ClassNames.nameOf(pluginClass)
								+ strings[0]
								+ String.valueOf(problem[0])
						).split(strings[11]));
				continue;
			}
			if (obj instanceof Tool) {
				tool = (Tool) obj;
				tools.add(tool);
				toolsById.put(tool.getDataId(), tool);
			}
			else {
				messageSink.showLines(new String[] {
						strings[5] + ClassNames.nameOf(pluginClass)
								+ strings[12]
						});
			}
		}
		tools.sort(toolOrder);
	}


	private static Class<?>[] ctorParamTypes;
	private static final Comparator<Tool> toolOrder = Comparator
			.comparing(Tool::getMenuName)
			.thenComparingInt(Object::hashCode);


	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 13;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 14;
					break;
				default:
					mask = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}


	private static final String[] strings;


	static {
		String[] s = new String[13];
		int i = 0;
		for (int part = 0; part < 2; part++) {
			String encoded = part == 0 ? "" : "";
			int key = part == 0 ? 63 : 54;
			int k = 0;
			int m = part == 0 ? 41 : 6; //length of the first chunk; each later chunk is preceded by its length
			while (true) {
				s[i++] = decodeString(key, decodeChars(encoded.substring(k, k + m)));
				k += m;
				if (k >= encoded.length()) {
					break;
				}
				m = encoded.charAt(k++);
			}
		}
		strings = s;
	}
}
