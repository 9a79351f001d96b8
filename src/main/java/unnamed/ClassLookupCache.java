/*
 * Scans PluginSources lazily to build an index from normalized names, to class loader, to key, to
 * binary name; findClasses then loads and sorts the classes listed under the requested names. The
 * stale flag links setEntries to findClasses: setEntries only marks the index stale, and the next
 * findClasses rebuilds it. During a rebuild the scanner calls back through CacheListenerAdapter
 * into register, which parses each class name with unescapeName under the cache's mode. The
 * messages strings are decoded once in the static block and used for sort anchors, error text and
 * the scan argument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassLookupCache {
	final ErrorSink errorSink;
	private final int mode;
	private List<PluginSource> classpathEntries;
	/**
	 * Starts true, so the first findClasses builds the index.
	 */
	private boolean stale = true;
	/**
	 * Replaced wholesale by rebuildIndex and filled only by register.
	 */
	private Map<String, Map<ClassLoader, Map<String, String>>> classLoaderIndex;

	/**
	 * Returns -1 when the first name equals messages[2] and +1 when the second equals messages[1].
	 * Otherwise it compares only the text after the last underscore. For example, "p_q_Beta"
	 * against "Alpha" compares "Beta" with "Alpha", because a name without an underscore is used
	 * whole.
	 */
	private final Comparator<Class<?>> classNameComparator =
		(Class<?> entryClass, Class<?> nextClass) -> {
			String s1 = ClassNames.nameOf(entryClass);
			String s2 = ClassNames.nameOf(nextClass);
			if (s1.equals(ClassLookupCache.messages[2])) {
				return -1;
			}
			if (s2.equals(ClassLookupCache.messages[1])) {
				return +1;
			}
			s1 = s1.substring(s1.lastIndexOf('_') + 1);
			s2 = s2.substring(s2.lastIndexOf('_') + 1);
			return s1.compareTo(s2);
		};

	/**
	 * One adapter is reused for every scan, so its callbacks always reach this cache's register
	 * and errorSink.
	 */
	private final PluginScanListener loaderAdapter = new CacheListenerAdapter(this);

	private static final String[] messages;

	static {
		// Fills messages from two framed blocks. The first block's opening frame is 5 chars long
		// with key 49, and the second block's is 6 chars long with key 93. Every later frame's
		// length is the char just before that frame.
		final String[] result = new String[10];
		int writeCursor = 0;
		String ciphertext = "";
		int payloadLength = "".length();
		char currentFrameLength = 5;
		int framePosition = -1;
		int key = 49;
		// The strings come from two blocks, each decoded with its own key.
		boolean secondBlock = false;
		while (true) {
			framePosition += 1;
			String encodedFrame = ciphertext.substring(
				framePosition,
				framePosition + currentFrameLength
			);
			result[writeCursor++] = decodeString(key, toXorChars(encodedFrame));
			framePosition += currentFrameLength;
			// Frames remain: the char at framePosition holds the next frame's length, and the
			// loop's opening increment steps past it.
			if (framePosition < payloadLength) {
				currentFrameLength = ciphertext.charAt(framePosition);
				continue;
			}
			// The second block's end stops the loop; the first block's end resets the cursor,
			// length and key for the second block.
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			ciphertext = "";
			payloadLength = "".length();
			currentFrameLength = 6;
			framePosition = -1;
			key = 93;
		}
		messages = result;
	}

	public ClassLookupCache(
		final ErrorSink errorSink,
		final List<PluginSource> entries,
		final int mode
	) {
		this.errorSink = errorSink;
		classpathEntries = entries;
		this.mode = mode;
	}

	public synchronized List<Class<?>> findClasses(final Iterable<String> targetNames) {
		List<PluginSource> rebuildEntries = null;
		// The method is already synchronized, so this reentrant block runs under the same monitor.
		// The stale flag is cleared before the rebuild, so a concurrent setEntries can mark the
		// index stale again for the next call.
		synchronized (this) {
			if (stale) {
				stale = false;
				rebuildEntries = classpathEntries;
			}
		}
		if (rebuildEntries != null) {
			rebuildIndex(rebuildEntries);
		}
		final List<Class<?>> found = new ArrayList<>();
		for (final String target : targetNames) {
			// Names missing from the index add nothing. For a present name, every binary name
			// under every loader is loaded, and null results are dropped.
			final Map<ClassLoader, Map<String, String>> loaderMap = classLoaderIndex.get(target);
			if (loaderMap != null) {
				for (final Map.Entry<ClassLoader, Map<String, String>> entry : loaderMap.entrySet()) {
					final ClassLoader loader = entry.getKey();
					for (final String classBinaryName : entry.getValue().keySet()) {
						final Class<?> resolved =
							ClassInstantiator.loadClass(loader, classBinaryName, null);
						if (resolved != null) {
							found.add(resolved);
						}
					}
				}
			}
		}
		// Sorting makes the result order independent of HashMap iteration order.
		found.sort(classNameComparator);
		return found;
	}

	public synchronized void setEntries(final List<PluginSource> newEntries) {
		// The index is marked stale even when newEntries is null, so the next findClasses rescans
		// the current entries.
		stale = true;
		if (newEntries != null) {
			classpathEntries = newEntries;
		}
	}

	final void register(
		final String internalName,
		final String prefix,
		final String binaryName,
		final ClassLoader loader
	) {
		// Drop the six-character extension before parsing the name.
		final String withoutExt = internalName.substring(0, internalName.length() - 6);
		// A name without an underscore, or with one only at index 0, is ignored.
		final int sep = internalName.lastIndexOf('_');
		if (sep < 1) {
			return;
		}
		final String modPart = withoutExt.substring(0, sep);
		// For example, a modPart of "x__y" becomes "x.y" in mode 3. Names that unescapeName
		// rejects with null are never indexed.
		final String normalized = unescapeName(mode, modPart);
		if (normalized == null) {
			return;
		}
		final Map<ClassLoader, Map<String, String>> loaderMap =
			classLoaderIndex.computeIfAbsent(normalized, unused -> new HashMap<>());
		// The stored key is withoutExt, preceded by prefix when prefix is not null.
		final String fullKey = prefix == null ? withoutExt : (prefix + "" + withoutExt);
		final Map<String, String> byTarget =
			loaderMap.computeIfAbsent(loader, k -> new HashMap<>());
		final String existing = byTarget.get(fullKey);
		// A key seen twice for the same loader keeps its first binary name, and a three-line
		// report naming the key and both binary names goes to errorSink.
		if (existing != null) {
			errorSink.reportErrors(new String[] {
				messages[6] + fullKey + messages[7],
				messages[0] + existing + "",
				messages[8] + binaryName + "",
			});
		} else {
			byTarget.put(fullKey, binaryName);
		}
	}

	private void rebuildIndex(final Iterable<? extends PluginSource> sources) {
		// A new map is assigned before scanning, so results from earlier scans are discarded and
		// register fills only this map.
		classLoaderIndex = new HashMap<>();
		PluginScanner.scan(sources, loaderAdapter, messages[4]);
	}

	public static String unescapeName(final int mode, final CharSequence name)
		throws InternalError {
		switch (mode) {
			// In mode 3, '_' followed by '_', 'U', 'S', 'A' or 'X' becomes '.', '_', '$',
			// messages[9] or '*'. Any other follower rejects the whole name with null, and a
			// trailing lone '_' is kept. For example, "a__b_Sc" becomes "a.b$c".
			case 3: {
				final StringBuilder result = new StringBuilder(name.length());
				try {
					for (int i = 0; i < name.length(); i++) {
						final char ch = name.charAt(i);
						if (ch == '_') {
							if (i + 1 < name.length()) {
								final char ch2 = name.charAt(++i);
								if (ch2 == '_') {
									result.append('.');
								} else if (ch2 == 'U') {
									result.append('_');
								} else if (ch2 == 'S') {
									result.append('$');
								} else if (ch2 == 'A') {
									result.append(messages[9]);
								} else if (ch2 == 'X') {
									result.append('*');
								} else {
									return null;
								}
							} else {
								result.append('_');
							}
						} else {
							result.append(ch);
						}
					}
				} catch (final InternalError e) {
					throw e;
				}
				try {
					return result.toString();
				} catch (final InternalError e) {
					throw e;
				}
			}
			// Mode 9 has no 'S' or 'A' escapes. The first run of three underscores becomes
			// messages[3] and sets topType, after which every "__" maps to '.'. For example,
			// "a___b" yields "a" + messages[3] + "b", and "x__y" yields "x.y".
			case 9: {
				final StringBuilder result = new StringBuilder(name.length());
				boolean topType = false;
				try {
					for (int i = 0; i < name.length(); i++) {
						final char ch = name.charAt(i);
						if (ch == '_') {
							if (i + 1 < name.length()) {
								final char ch2 = name.charAt(++i);
								if (ch2 == '_') {
									if (topType || i + 1 >= name.length() || name.charAt(i + 1) != '_') {
										result.append('.');
									} else {
										result.append(messages[3]);
										topType = true;
										i++;
									}
								} else if (ch2 == 'U') {
									result.append('_');
								} else if (ch2 == 'X') {
									result.append('*');
								} else {
									return null;
								}
							} else {
								result.append('_');
							}
						} else {
							result.append(ch);
						}
					}
				} catch (final InternalError e) {
					throw e;
				}
				try {
					return topType ? ("" + result) : result.toString();
				} catch (final InternalError e) {
					throw e;
				}
			}
			default:
				// Any mode other than 3 or 9 throws InternalError with the name appended to
				// messages[5].
				throw new InternalError(messages[5] + name + "");
		}
	}

	private static char[] toXorChars(String input) {
		char[] characters = input.toCharArray();
		// Only inputs shorter than two characters have their first character XORed with 'r'.
		if (characters.length < 2) {
			characters[0] ^= 'r';
		}
		return characters;
	}

	private static String decodeString(int keyByte, char[] chars) {
		final int length = chars.length;
		int position = 0;
		char[] workingArray = chars;
		int key = keyByte;
		while (true) {
			// Each char is XORed in place with key ^ keyPart, where keyPart repeats every 7
			// positions. Positions 3 and 4 share the value 32.
			if (length <= position) {
				return new String(workingArray).intern();
			}
			int processingIndex = position;
			char[] targetArray = workingArray;
			int currentKey = key;
			char currentChar = targetArray[processingIndex];
			char keyPart;
			switch (position % 7) {
				case 0:
					keyPart = 94;
					break;
				case 1:
					keyPart = 97;
					break;
				case 2:
					keyPart = 8;
					break;
				case 3:
					keyPart = 32;
					break;
				case 4:
					keyPart = 32;
					break;
				case 5:
					keyPart = 93;
					break;
				default:
					keyPart = 114;
					break;
			}
			char xorValue = (char) (currentKey ^ keyPart);
			targetArray[processingIndex] = (char) (currentChar ^ xorValue);
			position += 1;
		}
	}

}
