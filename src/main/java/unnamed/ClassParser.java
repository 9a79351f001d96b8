/*
 * Parses one class into a ClassInfo, with the ENTRIES option choosing the dialect and a session
 * driving the parser into a builder.
 */
package unnamed;

import java.util.EnumSet;

public class ClassParser {

    public static ClassInfo parseClass(FileContext fileContext, char[] key, int offset, String filename, String className, EnumSet<ParserOption> options) {
        DialectKind type = options.contains(ParserOption.ENTRIES) ? DialectKind.INFO2 : DialectKind.INFO;
        ParserSession session = new ParserSession(fileContext, key, offset, filename, type);
        ClassInfoBuilder builder = new ClassInfoBuilder(key, className);
        try {
            session.getParser().parse(builder);
        } catch (ParseException e) {
            // A ParseException is not rethrown; it becomes one more primary entry, so the caller
            // still gets the partial result.
            builder.getClassInfo().addPrimary(ErrorMessages.toSymbol(e));
        }

        return builder.getClassInfo();
    }
}
