package unnamed;

import java.util.List;

import com.sun.jdi.ReferenceType;

/**
 * The key of a resolution of type arguments in {@link GenericResolver}'s cache: the base type's arguments,
 * the base type and the type to resolve them for.
 */
record CacheKey(List<String> typeArgs, ReferenceType baseType, ReferenceType targetType) {
}
