/*
 * A file-chooser filter that accepts files by numeric category: -1 accepts every file, -2 accepts
 * any supported file, and a non-negative ID accepts only files of that category. Directories
 * always pass. Instances are cached in a static array indexed by category + 2, so of and
 * ofExtended return one shared filter per category. accept asks ChooserSupport which categories
 * match a file's parent path and name. Descriptions come from ActionIds or from a string table
 * built when the class loads.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public final class FileCategoryFilter extends FileFilter
{
	public static final int	ALL_FILES		= -1;
	public static final int	SUPPORTED_FILES	= -2;

	private final int		category;
	private final boolean	includeUnknown;
	/**
	 * Lazily created cache: the slot at category + 2 holds that category's filter, so
	 * SUPPORTED_FILES uses slot 0 and ALL_FILES uses slot 1.
	 */
	private static FileCategoryFilter[]		filters;

	private FileCategoryFilter(final int category, final boolean includeUnknown)
	{
		this.category = category;
		this.includeUnknown = includeUnknown;
	}

	/** Returns the cached filter for the specified category. */
	public static FileCategoryFilter of(final int category)
	{
		// A size of count() + 2 covers the two negative IDs plus categories 0 to count() - 1. A
		// category outside that range throws ArrayIndexOutOfBoundsException.
		if (filters == null)
			filters = new FileCategoryFilter[ActionIds.count() + 2];
		if (filters[category + 2] == null)
			filters[category + 2] = new FileCategoryFilter(category, false);
		return filters[category + 2];
	}

	/**
	 * Like {@link #of(int)}, but a newly created filter also counts files with a
	 * certain suffix as category 3.
	 */
	public static FileCategoryFilter ofExtended(final int category)
	{
		if (filters == null)
			filters = new FileCategoryFilter[ActionIds.count() + 2];
		// Whichever of of or ofExtended first asks for a category fixes that filter's
		// includeUnknown flag. Later calls to either method return the same instance.
		if (filters[category + 2] == null)
			filters[category + 2] = new FileCategoryFilter(category, true);
		return filters[category + 2];
	}

	@Override
	public boolean accept(final File file)
	{
		if (file.isDirectory())
			return true;
		if (category == ALL_FILES)
			return true;
		// The list must accept add, because the suffix check below may append category 3 to it.
		final List<Integer> categories =
			ChooserSupport.matchingTypes(FileOps.parentPath(file), file
				.getName());
		if (includeUnknown && file.getName().endsWith(descriptionStrings[5]))
			categories.add(Integer.valueOf(3));
		// With no matching category, only the supported-files filter can still accept, and only
		// when the file is a project or its name has a known extension.
		if (categories.isEmpty())
			return category == SUPPORTED_FILES
				&& (Project.isProject(file) || ExtensionChecker.isKnown(file
					.getName()));
		for (final int cat : categories)
		{
			// For SUPPORTED_FILES, the first usable match accepts the file. Category 10 is usable
			// only for projects: a file matching only category 10 that is not a project is
			// rejected.
			if (category == SUPPORTED_FILES)
			{
				if (cat == 10 && !Project.isProject(file))
					continue;
				return true;
			}
			if (cat == category)
				return true;
		}
		return false;
	}

	@Override
	public boolean equals(final Object obj)
	{
		// Both fields take part, matching hashCode.
		return obj instanceof FileCategoryFilter && category == ((FileCategoryFilter) obj).category
			&& includeUnknown == ((FileCategoryFilter) obj).includeUnknown;
	}

	@Override
	public String getDescription()
	{
		if (category == ALL_FILES)
			return descriptionStrings[0];
		if (category == SUPPORTED_FILES)
			return descriptionStrings[4];
		return ActionIds.nameOf(category) + descriptionStrings[2];
	}

	/**
	 * Returns the extensions for the represented file category, or an empty
	 * array for the special filters.
	 */
	public String[] getExtensions()
	{
		// The two special filters have negative IDs and no extension list of their own.
		if (category < 0)
			return new String[0];
		return ActionIds.extensionsOf(category);
	}

	/** Returns the represented file category's ID. */
	public int getCategory()
	{
		return category;
	}

	/** Returns the represented file category's name. */
	public String getCategoryName()
	{
		if (category == ALL_FILES)
			return descriptionStrings[3];
		if (category == SUPPORTED_FILES)
			return descriptionStrings[1];
		return ActionIds.nameOf(category);
	}

	@Override
	public int hashCode()
	{
		// Adding 10001 makes an extended filter hash differently from a plain filter of the same
		// category, since equals tells them apart.
		return includeUnknown ? 10001 + category : category;
	}

	@Override
	public String toString()
	{
		return getDescription();
	}

	private static final String[]	descriptionStrings;

	// Decodes the packed string table, chunk by chunk, from two parts
	static
	{
		final String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\t';
		int pos = -1;
		int key = 18;
		boolean lastPart = false;
		while (true)
		{
			pos++;
			decoded[count++] = decode(key, unmask(packed.substring(pos, pos
				+ chunkLength)));
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			lastPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0010';
			pos = -1;
			key = 78;
		}
		descriptionStrings = decoded;
	}

	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x59;
		return chars;
	}

	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 89;
					break;
			}
			// Each char is XORed with the part's key combined with a mask chosen by position
			// modulo 7.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
