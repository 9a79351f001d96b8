package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InconsistentDebugInfoException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidModuleException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMMismatchException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import solsavo.viewer.Util;

/**
 * Shared helpers for inspecting JDI mirrors, formatting their values and
 * describing JDI exceptions.
 */
public final class JdiUtils {

    /** Encrypted display strings, decoded in the static initializer below. */
    private static final String[] strings;

    static {
        String[] decoded = new String[62];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0016';
        int pos = -1;
        outer:
        while (true) {
            int key = 79;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String plain = xorChars(key, xorFirstChar(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = plain;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = plain;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 16;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static final Collection<ExceptionInfo> exceptionInfos = new ArrayList<>(List.of(
            new ExceptionInfo(
                    ObjectCollectedException.class,
                    strings[2],
                    strings[10]),
            new ExceptionInfo(
                    ClassNotPreparedException.class,
                    strings[22],
                    strings[61]),
            new ExceptionInfo(
                    VMMismatchException.class,
                    strings[18],
                    strings[42]),
            new ExceptionInfo(
                    VMDisconnectedException.class,
                    strings[54],
                    strings[56]),
            new ExceptionInfo(
                    VMOutOfMemoryException.class,
                    strings[21],
                    strings[19]),
            new ExceptionInfo(
                    InvalidStackFrameException.class,
                    strings[27],
                    strings[38]),
            new ExceptionInfo(
                    InconsistentDebugInfoException.class,
                    strings[57],
                    strings[4]),
            new ExceptionInfo(
                    NativeMethodException.class,
                    strings[29],
                    strings[46]),
            new ExceptionInfo(
                    InvalidModuleException.class,
                    strings[39],
                    strings[1])));

    static {
        Class optionalClass;
        optionalClass = ClassLookup.loadClassOrNull(strings[31],
                null
        );
        if (optionalClass != null) {
            exceptionInfos.add(new ExceptionInfo(
                    optionalClass,
                    strings[20],
                    strings[50]));
        }

        optionalClass = ClassLookup.loadClassOrNull(strings[15],
                null
        );
        if (optionalClass != null) {
            exceptionInfos.add(new ExceptionInfo(
                    optionalClass,
                    strings[53],
                    strings[40]));
        }

        optionalClass = ClassLookup.loadClassOrNull(strings[8],
                null
        );
        if (optionalClass != null) {
            exceptionInfos.add(new ExceptionInfo(
                    optionalClass,
                    strings[32],
                    strings[0]));
        }
    }

    /**
     * Prevent construction because the class only exposes static helpers.
     */
    private JdiUtils() {
    }

    /**
     * Orders two types relative to each other.
     *
     * @param first first type
     * @param second second type
     * @return 0 for the same type, 1 when {@code second} is a superclass of
     *         {@code first}, otherwise a negative or positive ordering value
     */
    public static int compareTypes(Type first, Type second) {
        if (JdiUtil2.isSameType(first, second)) {
            return 0;
        }

        if (first instanceof ClassType && second instanceof ClassType) {
            // check if second is first or one of its superclasses
            for (ClassType superClass = (ClassType) first; superClass != null; superClass = JdiUtil2.getSuperclass(superClass)) {
                if (JdiUtil2.isSameType(superClass, second)) {
                    return 1;
                }
            }
            // second is not in the superclass chain of first
            return -1;
        }

        if (first instanceof InterfaceType && second instanceof InterfaceType) {
            final String firstName = JdiUtil2.getTypeName(first);
            final  String secondName = JdiUtil2.getTypeName(second);
            return StringUtils.compareNames(firstName, secondName);
        }

        // Classes sort before any other kind of type.
        return (first instanceof ClassType) ? -1 : 1;
    }

    /**
     * Checks whether the provided group is an ancestor of {@code thread}.
     *
     * @param threadGroup thread group under test
     * @param thread Thread object expected to reside inside the group
     * @return {@code true} when the group is null or contains the thread
     */
    public static boolean isInThreadGroup(ObjectReference threadGroup, ThreadReference thread) {
        if (threadGroup == null) {
            return true;
        }

        try {
            if (threadGroup.equals(thread)) {
                return true;
            }

            // only works for ThreadGroupReference objects
            if (!(threadGroup instanceof ThreadGroupReference)) {
                return false;
            }

            for (ThreadGroupReference group = JdiUtil2.threadGroupOf(thread);
                    group != null; group = group.parent()) {
                if (JdiUtil2.isSameObject(threadGroup, group)) {
                    return true;
                }
            }
        } catch (RuntimeException ex) {
            logException(ex);
        }
        return false;
    }


    /**
     * Builds the class-path list of the target VM, converting relative entries
     * to absolute paths based on the VM's base directory.
     *
     * @param debuggee target VM instance
     * @return list of normalized class-path entries or {@code null} when not available
     */
    public static List<String> getClassPath(VirtualMachine debuggee) {
        if (!(debuggee instanceof PathSearchingVirtualMachine)) {
            return null;
        }
        PathSearchingVirtualMachine vm = (PathSearchingVirtualMachine)debuggee;
        List<String> result = new ArrayList<>();
        String dir = vm.baseDirectory();
        for (String path : vm.classPath()) {
            if (path.isEmpty()) {
                continue;
            }
            String cp = path;
            if (!new File(cp).isAbsolute() && dir != null) {
                cp = dir + File.separatorChar + cp;
            }
            result.add(FileOps.normalizePath(cp));
        }
        return result;
    }

    /**
     * Create format display for typename
     *
     * @param fullTypeName - Typename to format
     * @param shortTypeName - Short type name
     * @param html - selects the alternative separator
     * @return Formatted name, or an empty string when nothing needs showing
     */
    public static String formatTypeName(String fullTypeName, String shortTypeName, boolean html) {
        String text = fullTypeName;
        // if the type name is equal to or ends the full name, skip it
        if (!text.equals(shortTypeName)
                && !text.endsWith(strings[26] + shortTypeName)) {
            // drop everything up to the first separator
            int ndx = text.indexOf(strings[26]);
            if (ndx >= 0) {
                text = text.substring(ndx+1);
            }

            // truncate type arguments
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (; (ndx = text.indexOf('<', i)) >= 0; ) {
                sb.append(text, i, ndx);
                int depth = 1;
                int j = ++ndx;
                for (; j < text.length() && depth > 0; j++) {
                    if (text.charAt(j) == '>') {
                        depth--;
                    } else if (text.charAt(j) == '<') {
                        depth++;
                    }
                }
                i = j;
            }
            
            sb.append(text.substring(i));
            text = sb.toString();

            if (text.equals(shortTypeName)) {
                return "";
            }

            return (html ? strings[14] : " ")
                    + strings[5]
                    + shortTypeName
                    + "";
        }
        return "";
    }

    /**
     * Collects the supertypes of {@code baseType} that lead up to
     * {@code derivedType}.
     *
     * @param baseType - type whose supertypes are searched
     * @param derivedType - supertype to reach
     * @param result - receives the types on the path, nearest to derivedType first
     * @return true if derivedType is null, the same type, or reachable
     */
    public static boolean isSubtypeVia(ReferenceType baseType, ReferenceType derivedType, List<? super ReferenceType> result) {
        if (derivedType == null) {
            return true;
        } else if (JdiUtil2.isSameType(derivedType, baseType)) {
            return true;
        } else if (baseType instanceof InterfaceType
                && derivedType instanceof ClassType) {
            return false;
        }

        return collectSupertypePath(baseType, derivedType, result);
    }

    /**
     * Finds the outer type for innerType or null.
     *
     * @param innerType - inner type
     * @return the first loaded outer type, or null
     */
    public static Type getOuterClass(Type innerType) {

        String typeName = JdiUtil2.getTypeName(innerType);
        int ndx = typeName.indexOf('$');
        if (ndx < 0) {
            return null;
        }

        String outerTypeName = typeName.substring(0, ndx);
        try {
            List<ReferenceType> list
                    = innerType.virtualMachine().classesByName(outerTypeName);

            return !list.isEmpty() ? list.get(0) : null;
        } catch (RuntimeException ex) {
            logException(ex);
        }

        return null;
    }

    /**
     * Finds the class in the superclass chain of derivedClass whose direct
     * superclass is baseClass.
     *
     * @param baseClass - superclass to stop at
     * @param derivedClass - class whose superclass chain is walked
     *
     * @return the direct subclass of baseClass in that chain, or null
     */
    public static ClassType findDirectSubclass(ClassType baseClass, ClassType derivedClass) {
        for (ClassType toPlace = derivedClass; toPlace != null;) {
            ClassType next = JdiUtil2.getSuperclass(toPlace);

            if (next == baseClass) {
                return toPlace;
            }
            toPlace = next;

        }
        return null;
    }

    /**
     * Determine if object is super, sub or other from reference.
     *
     * @param reference reference type
     * @param object type to relate to the reference
     * @return related by Relation
     */
    public static NodeRole getTypeRelation(ReferenceType reference, Type object) {
        try {
            if (reference == null) {
                return NodeRole.CLASS;
            } else if (!(object instanceof ReferenceType)) {
                return NodeRole.CLASS;
            } else if (reference.equals(object)) {
                return NodeRole.CLASS;
            } else if (reference instanceof ClassType
                    && object instanceof ClassType) {
                for (ClassType superClass = JdiUtil2.getSuperclass((ClassType) object);
                        superClass != null;
                        superClass = JdiUtil2.getSuperclass(superClass)) {
                    if (reference.equals(superClass)) {
                        return NodeRole.SUPER;
                    }
                }
                for (ClassType superClass = JdiUtil2.getSuperclass((ClassType) reference);
                        superClass != null;
                        superClass = JdiUtil2.getSuperclass(superClass)) {
                    if (object.equals(superClass)) {
                        return NodeRole.SUB;
                    }
                }
                return NodeRole.NONE;
            } else if (reference instanceof InterfaceType) {
                if (object instanceof ClassType) {
                    return (((ClassType) object).allInterfaces().contains(reference))
                            ? NodeRole.INTERFACE
                            : NodeRole.SUB_INTERFACE;
                } else if (object instanceof InterfaceType
                        && extendsInterface(
                                (InterfaceType) reference, (InterfaceType) object)) {
                    return NodeRole.SUPER;
                } else if (object instanceof InterfaceType
                        && extendsInterface(
                                (InterfaceType) object, (InterfaceType) reference)) {
                    return NodeRole.SUB;
                }
            } else if (reference instanceof ClassType) {
                if (object instanceof InterfaceType
                        && ((ClassType) reference).allInterfaces().contains(object)) {
                    return NodeRole.IMPLEMENTATION;
                } else if (JdiUtil2.getTypeName((Type) reference).equals(strings[7])) {
                    return NodeRole.SUPER;
                } else {
                    return NodeRole.NONE;
                }
            } else if (reference instanceof  ArrayType) {
                return NodeRole.SUB;
            }
        } catch (RuntimeException ex) {
            logException(ex);
        }

        return NodeRole.NONE;
    }

    /**
     * Determine the string which represents value
     *
     * @param value Value to obtain descriptor
     * @return Descriptor for value
     */
    public static String formatValue(Value value) {
        try {
            if (value == null) {
                return strings[48];
            } else if (value instanceof StringReference) {
                StringReference strRef = (StringReference) value;
                String str = "";
                ReferenceType strType = strRef.referenceType();
                try {
                    Value strValue = strRef.getValue(strType.fieldByName(strings[34]));
                    if (strValue != null) {
                        str = JdiUtil2.stringValue(strRef);
                    }
                } catch (RuntimeException ex) {
                    logException(ex);
                }
                if (str.length() < 15) {
                    return ("" + str + "");
                } else {
                    return ("" + str.substring(0, 12) + strings[52]);
                }
            } else if (value instanceof ObjectReference) {
                ObjectReference reference = (ObjectReference) value;
                ReferenceType type = JdiUtil2.referenceTypeOf(reference);
                if (type == null) {
                    return null;
                }
                String valueTypeName = JdiUtil2.getValueTypeName(value);
                if (valueTypeName.startsWith(strings[43])
                        && (valueTypeName.equals(strings[58])
                        || valueTypeName.equals(strings[37])
                        || valueTypeName.equals(strings[9])
                        || valueTypeName.equals(strings[28])
                        || valueTypeName.equals(strings[51])
                        || valueTypeName.equals(strings[11])
                        || valueTypeName.equals(strings[36]))) {
                    Value val = null;
                    try {
                        val = reference.getValue(
                                type.fieldByName(strings[49]));
                    } catch (RuntimeException ex) {
                        logException(ex);
                    }
                    if (!(val instanceof PrimitiveValue)) {
                        return null;
                    }
                    String str = JdiUtil2.valueToString(val);
                    if (!(val instanceof CharValue)) {
                        return str;
                    } else {
                        str = StringUtils.escapeText(JdiUtil2.
                                valueToString(val), true);
                    }
                    return ""
                            + (str) + strings[59]
                            + ((PrimitiveValue) val).intValue();
                }
                if (!(type instanceof ClassType)
                        || !JdiUtil2.isWrapperType((ClassType) type)) {
                    return null;
                }
                Value val = null;
                try {
                    val = reference.getValue(type.fieldByName(strings[24]));
                } catch (RuntimeException ex) {
                    logException(ex);
                }
                if (val instanceof StringReference) {
                    return JdiUtil2.stringValue((StringReference) val);
                }
                return null;
            }
            String vString = JdiUtil2.valueToString(value),
                    valueString;
            if (value instanceof CharValue) {
                valueString = StringUtils.escapeText(JdiUtil2.valueToString(value), true);
                return ""
                        + (valueString) + strings[44]
                        + ((PrimitiveValue) value).intValue();
            }
            return vString;

        } catch (RuntimeException ex) {
            return ""
                    + (getShortMessage(ex)) + "";
        }
    }

    /**
     * Create description for Value 'value'
     *
     * @param name ObjectReference display name
     * @param hidden whether the name gets surrounding markup
     * @param value Value associated with ObjectReference
     * @param valueLabel valueLabel to format
     * @param comment Comment for value
     *
     * @return Content holding the description
     */
    public static Content buildValueDescription(CharSequence name,
            boolean hidden, Value value, String valueLabel, CharSequence comment) {
        if (value instanceof ParenthesizedValue) {
            return new Content(
                    strings[33]
                    + StringUtils.escapeSequence((CharSequence) value.toString())
                    + strings[30]);
        }
        StringBuilder buffer = new StringBuilder();
        Type valueType = JdiUtil2.getValueType(value);
        boolean hasChildren = (value instanceof ObjectReference);

        if (name != null) {
            if (hidden) {
                buffer.append(strings[13]);
            }
            buffer.append(StringUtils.escapeSequence(name));
            if (hidden) {
                buffer.append(strings[3]);
            }
        }

        boolean uninitialized = (value != null && valueType == null);
        if (uninitialized) {
            buffer.append(strings[55]);
            hasChildren = false;
        } else if (hasChildren) {
            buffer.append(strings[60]);
        } else if (valueLabel != null) {
            buffer.append(strings[35]);
        }
        if (!uninitialized && valueLabel != null) {
            buffer.append(strings[47]);
            buffer.append(StringUtils.escapeSequence((CharSequence) Util.encodeString(valueLabel, true)));
            buffer.append(strings[12]);
        }
        if (hasChildren) {
            buffer.append(strings[25]);
            buffer.append(JdiUtil2.getReferenceTypeName((ObjectReference) value));
            buffer.append(strings[41]);
            int length = -1;
            if (value instanceof ArrayReference) {
                length = JdiUtil2.getArrayLength((ArrayReference) (value));
            }
            final String v = JdiUtil2.getValueTypeName(value);
            if (!v.endsWith(strings[6]) || length < 0) {
                buffer.append(StringUtils.escapeSequence(v));
            } else {
                buffer.append(StringUtils.escapeSequence((CharSequence) (v.substring(0, v.length() - 1) + "" + length)));
            }
            buffer.append("");
        }
        if (comment != null && !comment.isEmpty()) {
            buffer.append(hasChildren ? strings[17] : strings[45]);
            buffer.append(StringUtils.escapeSequence(comment));
        }
        return new Content(buffer.toString());
    }

    /**
     * Create the string contained in 'value'
     *
     * @param value Value to check
     * @return display value for text label
     */
    public static String getValueText(Value value) {
        if (value == null) {
            return null;
        } else if (value instanceof PrimitiveValue) {
            if (value instanceof CharValue) {
                return "" + StringUtils.escapeText(JdiUtil2.valueToString(value), true) + "";
            } else {
                return JdiUtil2.valueToString(value);
            }
        }
        return (value instanceof StringReference)
                ? "" + StringUtils.escapeText(JdiUtil2.stringValue((StringReference) value), false) + ""
                : null;
    }

    /**
     * Determine if field/method is accessible from currentPackage's type, using ref if provided.
     */
    public static boolean isAccessible(Type currentClass, Type currentPackage,
            ReferenceType ref, Accessible accessible, AccessLevel infoSpec) {
        Type type = currentClass;
        AccessLevel spec = infoSpec;
        if (accessible.isPublic()) {
            return true;
        } else
        {
            if (spec == AccessLevel.PUBLIC) {
                return false;
            } else if (spec == AccessLevel.SUPER) {
                if (!(type instanceof ClassType)) {
                    return false;
                }
                spec = AccessLevel.CLASS;
                type = JdiUtil2.getSuperclass((ClassType) type);
            }

            if (spec == AccessLevel.PPP
                    && accessible.isProtected()) {
                return true;
            } else if (spec == AccessLevel.PPP) {
                spec = AccessLevel.PACKAGE;
            }

            if (accessible.isPrivate()) {
                if (spec == AccessLevel.CLASS
                        && type != null) {
                    return isSameOuterClass(type, currentPackage);
                } else {
                    return false;
                }
            }

            final String refPackage = getPackageName(currentPackage);
            String pkgName = getPackageName(type);
            // same package
            if (refPackage.equals(pkgName)) {
                return true;
            } else if (spec == AccessLevel.PACKAGE) {
                return false;
            } else if (accessible.isPackagePrivate()) {
                return false;
            } else if (type == null) {
                return false;
            }

            // walk outward through enclosing classes looking for a subclass link
            Type currentSuperclass = type;
            while (true) {
                if (currentSuperclass == null) {
                    return false;
                } else if (!(currentSuperclass instanceof ReferenceType)) {
                } else if (isSubtypeOfClass(currentSuperclass, ref)) {
                    if (isSubtypeOfClass(currentPackage, ((ReferenceType) currentSuperclass))) {
                        return true;
                    }
                }

                currentSuperclass = getOuterClass(currentSuperclass);
            }
        }
    }

    /**
     * Check if file is found on the class path for the debug session.
     */
    public static boolean isSourceOnPath(String path, String packageName, Iterable<String> classPath) {
        final File pathParent = new File(path).getParentFile();
        File cp;
        for (String cpString : classPath) {
            cp = new File(cpString);
            if (!cp.isDirectory()) {
                continue;
            } else if (packageName != null) {
                cp = new File(cp, packageName.replace('.', File.separatorChar));
            }
            if (FileOps.sameCanonicalFile(cp, pathParent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether {@code subFace} is a superinterface of {@code superFace},
     * directly or transitively.
     *
     * @param subFace - interface to look for
     * @param superFace - interface whose superinterfaces are searched
     *
     * @return true if subFace was found among the superinterfaces
     */
    public static boolean extendsInterface(InterfaceType subFace, InterfaceType superFace) {
        final List<InterfaceType> superInterfaces = JdiUtil2.getSuperinterfaces(superFace);
        if (superInterfaces == null) {
            return false;
        } else if (superInterfaces.contains(subFace)) {
            return true;
        }
        for (InterfaceType superSuperFace : superInterfaces) {
            if (extendsInterface(subFace, superSuperFace)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine if subType is ref or one of its supertypes.
     *
     * @param subType - type to look for
     * @param ref - reference whose hierarchy is searched
     *
     * @return true if references are related by subtype
     */
    public static boolean isSubtypeOfClass(Type subType, ReferenceType ref) {
        if (subType instanceof ClassType) {
            // if both are classes, check through super classes of ref
            if (ref instanceof ClassType) {
                for (ClassType superClass = (ClassType) ref; superClass != null;
                        superClass = JdiUtil2.getSuperclass(superClass)) {
                    if (JdiUtil2.isSameType(subType, superClass)) {
                        return true;
                    }
                }
                return false;
            }
            return JdiUtil2.getTypeName(subType).equals(strings[16]);
        } else if (subType instanceof InterfaceType
                && ref instanceof InterfaceType) {
            return extendsInterface((InterfaceType) subType, (InterfaceType) ref);
        }
        return false;
    }

    /**
     * Determine if two types share the same outer class
     *
     * @param t1 - a type t1
     * @param t2 - another related t2
     *
     * @return true if t1 and t2 share the same outer class
     */
    public static boolean isSameOuterClass(Type t1, Type t2) {
        if (JdiUtil2.isSameType(t1, t2)) {
            return true;
        }
        String typeName1 = JdiUtil2.getTypeName(t1);
        String typeName2 = JdiUtil2.getTypeName(t2);
        int ndx = typeName1.indexOf('$');
        if (ndx > 0) {
            typeName1 = typeName1.substring(0, ndx);
        }
        ndx = typeName2.indexOf('$');
        if (ndx > 0) {
            typeName2 = typeName2.substring(0, ndx);
        }
        return typeName1.equals(typeName2);
    }


    /**
     * Compute JVM signature name from reflect name.
     *
     * @param name - type name, possibly with array brackets
     * @param skipParse - keep dots and skip the wrapping for non-array names
     *
     * @return jvm signature name
     */
    public static String toSignatureName(String name, boolean skipParse) {
        String typeName = name;
        if (typeName.indexOf(' ') >= 0 || typeName.indexOf('\t') >= 0) {
            char[] param = new char[typeName.length()];
            int j = 0;
            for (int i = 0; i < typeName.length(); i++) {
                char c = typeName.charAt(i);
                if (c == ' ' || c == '\t') {
                } else {
                    param[j++] = c;
                }
            }
            typeName = new String(param, 0, j);
        }
        int ndx = typeName.indexOf('[');
        String baseTypeName = (ndx < 0) ? typeName : typeName.substring(0, ndx);

        int dim = 0;
        if (ndx >= 0) {
            dim = (typeName.length() - ndx) / 2;
        }

        String primitive = SignatureParser.lookupPrimitive(baseTypeName);
        if (primitive != null) {
            baseTypeName = primitive;
        } else if (!skipParse) {
            baseTypeName = baseTypeName.replace('.', '/');
        }
        
        final StringBuilder buff = new StringBuilder();
        if (dim > 0) {
            buff.append("".repeat(dim));
            if (primitive != null) {
                buff.append(baseTypeName);
            } else {
                buff.append("");
                buff.append(baseTypeName);
                buff.append(';');
            }
        } else if (primitive != null) {
            buff.append(baseTypeName);
        } else if (skipParse) {
            buff.append(baseTypeName);
        } else {
            buff.append("");
            buff.append(baseTypeName);
            buff.append(';');
        }
        
        return buff.toString();
    }

    /**
     * Searches the supertypes of subType for typeName, recording the path.
     *
     * @param subType - type whose supertypes are searched
     * @param typeName - supertype to find
     * @param path - receives the types on the path, nearest to typeName first
     *
     * @return true if typeName is a supertype of subType
     */
    private static boolean collectSupertypePath(ReferenceType subType, ReferenceType typeName, List<? super ReferenceType> path) {
        List<? extends ReferenceType> nestedTypes;
        if (subType instanceof ClassType) {
            List<ReferenceType> result = new ArrayList<>();
            if (typeName instanceof InterfaceType) {
                result.addAll(JdiUtil2.getImplementedInterfaces((ClassType) subType));
            }
            ClassType superClass = JdiUtil2.getSuperclass((ClassType) subType);
            if (superClass != null) {
                result.add(superClass);
            }
            nestedTypes = result;
        } else if (subType instanceof InterfaceType) {
            nestedTypes = JdiUtil2.getSuperinterfaces((InterfaceType) subType);
            if (nestedTypes == null) {
                return false;
            }
        } else {
            return false;
        }
        for (ReferenceType nestead : nestedTypes) {
            if (JdiUtil2.isSameType(nestead, typeName)) {
                path.add(nestead);
                return true;
            } else if (collectSupertypePath(nestead, typeName, path)) {
                path.add(nestead);
                return true;
            }
        }
        return false;
    }

    /**
     * Determine package name from Type
     *
     * @param type type to query for package
     *
     * @return package value or empty string
     */
    private static String getPackageName(Type type) {
        String packageName = "";
        if (type == null) {
            return packageName;
        }
        String typeName = JdiUtil2.getTypeName(type);
        int idx = typeName.lastIndexOf('.');
        if (idx >= 0) {
            packageName = typeName.substring(0, idx);
        }
        return packageName;
    }

    /**
     * Hook used when swallowing non-fatal JDI runtime exceptions; the message
     * is built and discarded.
     */
    public static void logException(RuntimeException ex) {
        getShortMessage(ex);
    }

    /**
     * Produce a terse exception description.
     */
    public static String getShortMessage(RuntimeException ex) {
        return describeException(ex, MessageStyle.SHORT);
    }

    /**
     * Produce a more detailed exception description.
     */
    public static String getLongMessage(RuntimeException ex) {
        return describeException(ex, MessageStyle.LONG);
    }

    /**
     * Produce the detailed description followed by the exception's own details.
     */
    public static String getFullMessage(RuntimeException ex) {
        return describeException(ex, MessageStyle.FULL);
    }

    private static String describeException(RuntimeException ex, MessageStyle style) {
        for (final ExceptionInfo info : exceptionInfos) {
            if (info.exceptionClass.isInstance(ex)) {
                final String base = style == MessageStyle.SHORT ? info.shortMessage : info.longMessage;
                final String extra = style == MessageStyle.FULL
                        ? strings[23] + ErrorMessages.describe(ex)
                        : "";
                return base + extra;
            }
        }
        throw ex;
    }

    private static String xorChars(int key, char[] chars) {
        int length = chars.length;
        int i = 0;
        while (length > i) {
            int mask = switch (i % 7) {
                case 0 -> 69;
                case 1 -> 86;
                case 2 -> 64;
                case 3 -> 6;
                case 4 -> 91;
                case 5 -> 88;
                default -> 50;
            };
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        }
        return new String(chars).intern();
    }

    private static char[] xorFirstChar(String encString) {
        char[] chars = encString.toCharArray();
        // single-character chunks get an extra mask on their only char
        if (chars.length < 2) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

}
