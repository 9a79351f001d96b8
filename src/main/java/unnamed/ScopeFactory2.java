package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

/**
 * Schema handling for {@link LocationScope}.
 *
 */
public final class ScopeFactory2 implements ScopeFactory
{
    private final static ScopeFactory2 INSTANCE = new ScopeFactory2();

    private static final String[] STRINGS;

    // decodes the two packed string tables of this class
    static
    {
        final String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u000f';
        int pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decode(103, toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = "".length();
        partLength = '\f';
        pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decode(91, toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        STRINGS = decoded;
    }

    private ScopeFactory2()
    {}

    /**
     * Returns an instance of this factory class.
     *
     * @return the singleton instance of a factory for location scopes
     */
    public static ScopeFactory2 getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns the schema version of this factory.
     *
     * @return 9
     */
    @Override
    public int getVersion()
    {
        return 9;
    }

    /**
     * Parses a scope handled by this factory.
     *
     * @param element the DOM element specifying a scope's data
     * @return the parsed scope
     * @throws XmlParseException if the element cannot be parsed
     * @see #createScopeFromList(List)
     */
    @Override
    public Scope createScope(final Element element) throws XmlParseException
    {
        return new LocationScope(element);
    }

    /**
     * Creates a new {@code LocationScope} instance based on the given data. The list of
     * strings must have a length of exactly 3: type name, method name, line number.
     *
     * @param recordData the input data columns
     * @return the scope represented by the data
     * @throws InvalidScopeException if the line number cannot be parsed
     * @see #createScope(Element)
     */
    @Override
    public Scope createScopeFromList(final List<String> recordData) throws InvalidScopeException
    {
        if (recordData.size() != 3)
        {
            throw new InternalError(STRINGS[6]);
        }
        int line = -1;
        final String lineStr = recordData.get(2).trim();

        if (!lineStr.isEmpty() && !lineStr.equals(STRINGS[2]))
        {
            try
            {
                line = Integer.parseInt(lineStr) - 1;
                if (line < -1)
                {
                    line = -1;
                }
            }
            catch (final NumberFormatException e)
            {
                throw new InvalidScopeException(STRINGS[4] + lineStr + "");
            }
        }
        final String typename = recordData.get(0);
        final String type = typename.isEmpty() || typename.equals(STRINGS[1]) ? null
                : typename;
        final String methodName = recordData.get(1);
        final String method = methodName.isEmpty() || methodName.equals(STRINGS[5])
                ? null
                : methodName;
        return new LocationScope(type, method, line);
    }

    @Override
    public List<String> getArgumentNames()
    {
        return LocationScope.getLabels();
    }

    /**
     * Checks scope name validity.
     *
     * @param name the name to check
     * @return {@code true} iff the name is {@link IdentifierUtil#isValidName(String) valid}
     */
    @Override
    public boolean isValid(final String name)
    {
        return IdentifierUtil.isValidName(name);
    }

    @Override
    public String validationError(final String name)
    {
        return STRINGS[3];
    }

    @Override
    public String describeLabel(final String name)
    {
        return STRINGS[0];
    }

    @Override
    public String formatValue(final String name)
    {
        return STRINGS[3];
    }

    private static char[] toChars(final String part)
    {
        final char[] chars = part.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x5f;
        }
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
                    mask = 30;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
