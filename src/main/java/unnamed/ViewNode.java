/*
 * Comparable tree node that describes program elements. It offers indexed access to children,
 * entries and parameters, each paired with a count. It also gives several forms of its name and
 * location, a text form, and modifier and flag predicates.
 */
package unnamed;

public interface ViewNode extends Comparable<ViewNode> {

    boolean isLeaf();

    int compareByKind(ViewNode node);

    int compareByName(ViewNode node);

    Described getChildAt(int i);

    int getChildCount();

    NodeRole getEntryAt(int i);

    String getLabel();

    String getSignature();

    String getDescription();

    Described getParameterAt(int i);

    int getParameterCount();

    String getSourceName();

    String getPackageName();

    String getFileName();

    String getQualifiedName();

    String getSimpleName();

    String toText();

    boolean isSynthetic();

    /**
     * hasFlag and isFlagSet both take an int, so a caller can test one flag or a mask.
     */
    boolean hasFlag(int flag);

    boolean isConstructor();

    boolean isNative();

    boolean isFinal();

    boolean isAbstract();

    boolean isDeprecated();

    boolean isVarargs();

    boolean isFlagSet(int mask);

}
