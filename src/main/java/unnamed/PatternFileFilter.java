package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

public class PatternFileFilter extends FileFilter
{
	private List<String>	patterns	= new ArrayList<String>();

	private String			label;
	private final String	fixedDescription;
	private final boolean	quoted;
	private String			description;
	private boolean			matchAll;

	public PatternFileFilter(final String wildcardStr)
	{
		this(wildcardStr, false, null);
	}

	public PatternFileFilter(final String wildcardStr, final boolean quoted)
	{
		this(wildcardStr, quoted, null);
	}

	public PatternFileFilter(final String wildcardStr,
		final String fixedDescription)
	{
		this(wildcardStr, false, fixedDescription);
	}

	private PatternFileFilter(final String wildcardStr, final boolean quoted,
		final String fixedDescription)
	{
		this.quoted = quoted;
		this.fixedDescription = fixedDescription;
		parsePatterns(wildcardStr);
	}

	@Override
	public boolean accept(final File file)
	{
		if (matchAll || file.isDirectory())
			return true;
		final String fileName = file.getName();
		if (patterns.isEmpty())
			if (fileName.contains(""))
				return false;
			else
				return true;
		for (final String pattern : patterns)
			if (StringUtils.wildcardMatch(fileName, pattern))
				return true;
		return false;
	}

	@Override
	public String getDescription()
	{
		if (fixedDescription != null)
			return fixedDescription;
		if (quoted)
			return "" + description + "";
		return description;
	}

	public String getPattern(final int index)
	{
		return patterns.get(index);
	}

	public int getPatternCount()
	{
		return patterns.size();
	}

	public boolean parsePatterns(final String wildcardStr)
	{
		if (wildcardStr.equals(description))
			return false;
		StringBuilder sb = new StringBuilder();
		final StringTokenizer tokenizer = new StringTokenizer(wildcardStr);
		final int count = tokenizer.countTokens();
		final List<String> newPatterns = new ArrayList<String>();
		boolean all = false;
		for (int i = 0; i < count; i++)
		{
			final String nextToken = tokenizer.nextToken();
			String pattern;
			if (nextToken.startsWith(""))
			{
				if (nextToken.length() < 2)
					continue;
				pattern = nextToken;
			} else if (nextToken.startsWith(strings[1]))
			{
				if (nextToken.length() < 3)
					continue;
				pattern = nextToken.substring(1);
			} else
				pattern = "" + nextToken;
			if (pattern.equals(strings[2]))
			{
				all = true;
				newPatterns.clear();
				sb = new StringBuilder(strings[3]);
				break;
			}
			newPatterns.add(pattern);
			sb.append(sb.isEmpty() ? "" : strings[0]);
			sb.append("");
			sb.append(pattern);
			if (label == null)
				label = pattern;
		}
		description = sb.toString();
		if (description.isEmpty())
			description = strings[4];
		if (matchAll == all && patterns.equals(newPatterns))
			return false;
		patterns = newPatterns;
		matchAll = all;
		return true;
	}

	@Override
	public String toString()
	{
		return getDescription();
	}

	/** Sets a label. */
	public void setLabel(final String label)
	{
		this.label = label;
	}

	/**
	 * Returns the label associated with this filter, by default the first parsed
	 * pattern, or {@code null}.
	 */
	public String getLabel()
	{
		return label;
	}

	private static final String[]	strings;

	// Decodes the packed string table, chunk by chunk, from two parts
	static
	{
		final String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u0002';
		int pos = -1;
		int key = 119;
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
			chunkLength = '\u0003';
			pos = -1;
			key = 21;
		}
		strings = decoded;
	}

	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x58;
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
					mask = 4;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
