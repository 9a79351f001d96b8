/*
 * Pairs a TypeInfo owner with an id and type; two refs are equal exactly when their ids match.
 */
package unnamed;

public class ClassRef {
    private final long id;
    private final TypeInfo owner;
    private final PlaceholderType2 type;

    public ClassRef(TypeInfo info) {
        // The owner's timestamp becomes the id, so refs built from owners with equal timestamps
        // compare equal.
        this(info, info.getTimestamp(), info.getType());
    }

    public ClassRef(TypeInfo owner, long id, PlaceholderType2 type) {
        this.owner = owner;
        this.id = id;
        this.type = type;
    }

    public String getTypeName() {
        return type.getName(null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassRef && this.id == ((ClassRef)other).id;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the id's low 32 bits, so equal ids still hash alike.
        return (int)this.id;
    }

    public boolean sameAs(ClassRef other) {
        return this.equals(other);
    }

    public PlaceholderType2 getType() {
        return type;
    }

    public TypeInfo getOwner() {
        return owner;
    }

    public long getId() {
        return id;
    }

    public boolean isUnresolved() {
        // True when the owner was built by TypeInfo's two-argument constructor.
        return owner.isPlaceholder();
    }
}
