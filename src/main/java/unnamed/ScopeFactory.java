package unnamed;

import java.util.List;

import org.w3c.dom.Element;

import solsavo.viewer.jgrdi.Scope;

/**
 * Makes the scopes of one kind: from their XML, or from the fields that the user fills in, each field
 * checked as it is typed.
 */
public interface ScopeFactory {
    /** The version of the XML form of the scopes. */
    int getVersion();

    /** The scope that the XML element describes. */
    Scope createScope(Element element) throws XmlParseException;

    /** The scope from the fields' texts, in the order of {@link #getArgumentNames()}. */
    Scope createScopeFromList(List<String> fields) throws InvalidScopeException;

    /** The labels of the fields. */
    List<String> getArgumentNames();

    /** Whether the text is a valid name of a type. */
    boolean isValid(String text);

    /** Why the text is not a valid signature, or null when it is. */
    String validationError(String text);

    /** A description of what is wrong with the text as a name, or of what it names. */
    String describeLabel(String text);

    /** The text as the field shows it. */
    String formatValue(String text);
}
