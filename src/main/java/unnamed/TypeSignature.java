package unnamed;

import java.util.List;

/**
 * Signature of a type.
 */
public class TypeSignature
{
    /**
     * Fully qualified name of the class.
     */
    public String name = "";
    /**
     * List of type arguments, e.g. for "HashMap<String,String>" would be String and String.
     */
    public List<String> typeArgs;
}
