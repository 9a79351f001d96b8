package solsavo.viewer.jgrdi;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.MethodData;
import unnamed.UpdateException;

/**
 * Where in the debugged program a viewer's expressions apply: a class, a method, a location.
 * Scopes are kept as XML with the viewers' settings.
 */
public interface Scope {
    /** A text that identifies the scope. */
    String getID();

    /** The parts of the scope as text, one a label of {@link #getTextDescriptionLabels()}. */
    List<String> getTextDescription();

    List<String> getTextDescriptionLabels();

    /** Adds the types and methods that the scope names. */
    void getTypesAndMethods(Set<? super String> types, Set<? super MethodData> methods);

    /** Whether the other scope lies within this one, as far as the test asks. */
    boolean includes(Scope other, ScopeTest test);

    void toXML(Document doc, Element element);

    /** The scope after types and methods were renamed. */
    Scope update(Map<String, String> typeChanges, Map<MethodData, String> methodChanges) throws UpdateException;

    /** Whether the scope stands for none in particular; such a scope includes no other. */
    boolean isUtility();
}
