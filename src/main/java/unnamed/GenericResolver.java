package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves instantiated type arguments of objects.
 */
public class GenericResolver
{
    /**
     * Signature cache (don't reparse signature).
     */
    private Map<ReferenceType, ClassSignature> signatureCache;
    /**
     * Argument resolution cache (don't reevaluate result).
     */
    private Map<CacheKey, List<TypeBinding>> argumentCache;

    /**
     * Look for '\0' characters in a string, and replace them with
     * instances in the provided list. The instance used is the
     * letter following the NUL character, with 'a' corresponding to
     * the first instance, and so on.
     * @param string  string to scan
     * @param instances  list of instance strings
     * @return string with substitutions, or null if a reference
     *      can not be resolved
     */
    private static String substituteTypeVars(String string, List<String> instances)
    {
        int length = string.length();
        StringBuilder result = new StringBuilder(length);
        int base = 0;
        int nulIndex;
        while ((nulIndex = string.indexOf('\0', base)) >= 0)
        {
            result.append(string, base, nulIndex);
            if (nulIndex + 1 >= string.length()) {
                return null;
            }
            int index = string.charAt(nulIndex + 1) - 'a';
            if (instances == null || (index < 0) || (index >= instances.size())) {
                return null;
            }
            result.append(instances.get(index));
            base = nulIndex + 2;
        }
        if (base < string.length())
        {
            result.append(string.substring(base));
        }
        return result.toString();
    }

    /**
     * Get the type arguments for the component type of the
     * provided type. If the type is for an array of arrays,
     * it is iteratively peeled until the non array type is
     * reached, and arguments are obtained for that.
     * @param type type of a field, parameter, or variable
     * @return instantiation arguments for the specified type
     *      or component type
     */
    public List<? extends Described> getTypeArguments(Type type)
    {
        while (type instanceof ArrayType)
        {
            type = JdiUtil2.getComponentType((ArrayType) type);
        }
        if ( ! (type instanceof ReferenceType)) {
            return null;
        }
        ReferenceType refType = (ReferenceType) type;
        return getTypeParameters(refType);
    }

    /**
     * Resolve the instantiation arguments of the target type, given
     * the instantiation arguments of the base type. Results are cached.
     * @param typeArgs  instantiation arguments of baseType
     * @param baseType  base type to calculate for
     * @param targetType  desired type, possibly null
     * @return resolved arguments, possibly null
     */
    public List<TypeBinding> getResolvedArguments(List<String> typeArgs,
                                                  ReferenceType baseType,
                                                  ReferenceType targetType)
    {
        if (baseType == null && targetType == null) {
            return null;
        }
        CacheKey key = new CacheKey(typeArgs, baseType, targetType);
        if (argumentCache == null)
        {
            argumentCache = new HashMap<>();
        }
        List<TypeBinding> result = argumentCache.get(key);
        if (result != null || argumentCache.containsKey(key)) {
            return result;
        }
        result = computeResolvedArguments(typeArgs, baseType, targetType);
        argumentCache.put(key, result);
        return result;
    }

    /**
     * Get the type parameters of a type.
     * @param refType  type
     * @return binding of type parameters
     */
    public List<TypeBinding> getTypeParameters(ReferenceType refType)
    {
        ClassSignature sig = getSignature(refType);
        if (sig == null) {
            return null;
        }
        return sig.getTypeParameters();
    }

    /**
     * Compute instantiation type arguments for the specified class,
     * matching that for the specified instantiated base class.
     * @param typeArgs  argument declarations from baseType
     * @param baseType  base type, e.g. HashMap{String,Integer}
     * @param targetType  target type, e.g. Iterator
     * @return instantiation type arguments, or the declared type
     *      parameters of the target if they can not be resolved
     */
    private List<TypeBinding> computeResolvedArguments(final List<String> typeArgs,
                                                       final ReferenceType baseType,
                                                       ReferenceType targetType)
    {
        ClassSignature typeSig = getSignature(targetType == null ? baseType : targetType);
        if (typeSig == null) {
            return null;
        }
        // trace the inheritence chain of successive class instantiation
        List<ReferenceType> derivation = new ArrayList<>();
        boolean gotPathway = JdiUtils.isSubtypeVia(baseType, targetType, derivation);
        List<TypeBinding> typePrms = typeSig.getTypeParameters();
        if (! gotPathway) {
            return typePrms;
        }
        List<String> instanceArgs = typeArgs;
        ReferenceType currentClass = baseType;
        Collections.reverse(derivation);
        for (ReferenceType nextClass : derivation)
        {
            String nextName = JdiUtil2.getTypeName(nextClass);
            if (nextName == null) {
                return typePrms;
            }
            ClassSignature classSig = getSignature(currentClass);
            List<String> nextArgs = ((classSig == null) ? null : classSig.getSignatureArgs(nextName));
            List<String> resolvedArgs = null;
            if (nextArgs != null)
            {
                resolvedArgs = new ArrayList<>(nextArgs.size());
                for (String nextArg : nextArgs)
                {
                    nextArg = substituteTypeVars(nextArg, instanceArgs);
                    if (nextArg == null) {
                        return typePrms;
                    }
                    resolvedArgs.add(nextArg);
                }
            }
            instanceArgs = resolvedArgs;
            currentClass = nextClass;
        }
        if (instanceArgs == null
            || typePrms == null
            || instanceArgs.size() != typePrms.size())
        {
            return typePrms;
        }
        List<TypeBinding> mappedArgs = new ArrayList<>(instanceArgs.size());
        for (int tp = 0; tp < instanceArgs.size(); ++tp) {
            String typeName = typePrms.get(tp).getName();
            mappedArgs.add(
                new TypeBinding(typeName, instanceArgs.get(tp), ""));
        }
        return mappedArgs;
    }

    /**
     * Get the signature for a type. Caches the signature
     * for later use if not previously parsed.
     * @param refType  type
     * @return type signature, may be null
     */
    private ClassSignature getSignature(ReferenceType refType)
    {
        if (refType == null) {
            return null;
        }
        if (signatureCache != null)
        {
            ClassSignature sig = signatureCache.get(refType);
            if (sig != null) {
                return sig;
            }
        }
        String classSignature = JdiUtil2.getSignature(refType);
        if (classSignature == null) {
            return null;
        }
        ClassSignature result;
        if ((result = ClassSignature.parse(classSignature)) == null) {
            return null;
        }
        if (signatureCache == null)
        {
            signatureCache = new HashMap<>();
        }
        signatureCache.put(refType, result);
        return result;
    }
}
