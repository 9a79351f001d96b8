package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/**
 * Jgrdi Type for JDI
 */
public class JdiType implements Type {

    private final com.sun.jdi.Type nativeType;
    private String cachedName;
    private int hashCache = -1;
    private final List<List<Field>> fieldCache = new ArrayList<List<Field>>();

    private final List<List<Method>> methodCache;
    private Map<String, Field> fieldsByName;

    private Type arrayElementType;
    private List<Type> superclassTypes;
    private boolean superclassResolved;
    private JdiTypeInfo typeInfo;
    private boolean validated;
    private Map<String, Boolean> visibilityCache;
    private boolean hashComputed;
    private Map<String, com.sun.jdi.Method> methodLookupCache;

    public JdiType(final com.sun.jdi.Type nativeType) {
        for (int i = 0; i < 8; ++i) fieldCache.add(null);
        methodCache = new ArrayList<List<Method>>();

        for (int i = 0; i < 16; ++i) methodCache.add(null);

        hashComputed = false;
        this.nativeType = nativeType;
    }

    public static boolean hasSuperType(final DebugContext dc,
                                       final com.sun.jdi.Type referenceType,
                                       final String superTypeName) {
        if (referenceType == null)
            return false;
        if (referenceType instanceof ClassType ct) {
            ClassType ct2 = ct;
            while ((ct2 != null)) {
                if (JdiUtil2.getTypeName(((com.sun.jdi.Type)ct2)).equals(superTypeName)) {
                    return true;
                }

                ct2 = JdiUtil2.superclassOf(ct2);
            }

            return implementsInterface(dc,
                    ct,
                    superTypeName);
        } else if (referenceType instanceof InterfaceType) {
            return hasSuperInterface((InterfaceType)referenceType,
                    superTypeName);
        } else {
            return false;
        }
    }

    public static boolean implementsInterface(final DebugContext context,
                                              final ClassType myClass,
                                              final String interfaceName) {
        for(final InterfaceType nextInterface : JdiUtil2.getInterfaces(myClass)) {
            if(JdiUtil2.getTypeName(((com.sun.jdi.Type)nextInterface)).equals(interfaceName))
                return true;
        }
        return false;
    }

    private static boolean hasSuperInterface(final InterfaceType interfaceType,
                                             final String superTypeName) {
        if (JdiUtil2.getTypeName(((com.sun.jdi.Type)interfaceType)).equals(superTypeName))
            return true;
        final List superInterfaces = JdiUtil2.getSuperinterfaces(interfaceType);
        if (superInterfaces == null)
            return false;
        for (final InterfaceType interType : (Iterable<InterfaceType>) superInterfaces) {
            if (hasSuperInterface(interType, superTypeName))
                return true;
        }
        return false;
    }

    @Override
    public Value createArray(final int length) throws NotArrayTypeException {
        if (!(nativeType instanceof ArrayType)) {
            final String baseName = JdiUtil2.getTypeName(nativeType);
            throw new NotArrayTypeException(strings[1] + baseName +
                    strings[37]);
        }
        return new JdiValue(((ArrayType) nativeType).newInstance(length));
    }


    @Override
    public Value createInstance(final DebugContext context, final Constructor constructor, final Value[] params) throws ViewerException {
        if (!(nativeType instanceof ClassType)) {
            final String baseName = JdiUtil2.getTypeName(nativeType);
            throw new NotReferenceTypeException(strings[1] + baseName +
                    strings[22]);
        }
        // Invoke a constructor.
        final com.sun.jdi.Value value =
                ((JdiDebugContext)context).invokeOnThread(((ClassType)nativeType), null,
                        ((com.sun.jdi.Method)constructor.getNativeConstructor()),
                        (JdiUtil.toNativeValues(params)), false);
        if(value == null)
            return null;
        return new JdiValue(value);
    }


    @Override
    public boolean equals(final Object obj) {
        if(obj instanceof JdiType) {
            final JdiType other = (JdiType)obj;
                if (other.hashCode() != hashCode())
                    return false;
                if (!JdiUtil2.typesEqual(nativeType, other.nativeType))
                    return false;
                return true;
        } else
            return false;
    }

    /**
     * This method returns the methods declared in this type.
     */
    public List<Method> getDeclaredMethods() {
         if (methodCache.get(0) != null)
             return methodCache.get(0);
        if (nativeType != null && (nativeType instanceof ReferenceType)) {
            final ReferenceType rType = (ReferenceType) nativeType;

            final List methods;
            try {
                methods = JdiUtil2.getDeclaredMethods(rType);
            } catch (final RuntimeException e) {
                JdiUtils.logException(e);
                return Collections.emptyList();
            }
            final List retVal = new ArrayList(methods.size());
            Method nType;
            for (final com.sun.jdi.Method method : (Iterable<com.sun.jdi.Method>) methods) {
                nType = new JdiMethod(method);
                retVal.add(nType);
            }

            methodCache.set(0, Collections.unmodifiableList(retVal));
        }
        else {
            methodCache.set(0, Collections.emptyList());
        }
        return methodCache.get(0);
    }

    @Override
    public Type getArrayElementType(final DebugContext context) throws NotArrayTypeException {
        if (arrayElementType != null)
            return arrayElementType;
        if (!(nativeType instanceof ArrayType)) {
            final String type = JdiUtil2.getTypeName(nativeType);
            throw new NotArrayTypeException(strings[33] + type +
                    strings[6]);
        }

        // If the component type is not available, look it up by name.
        final com.sun.jdi.Type ret1 = JdiUtil2.getComponentType((ArrayType)nativeType);
        if (ret1 == null) {
            try {
                arrayElementType = context.getType(JdiUtil2.getComponentTypeName((ArrayType)nativeType));
            } catch (final NoSuchTypeException e) {
                return null;
            }

            return arrayElementType;
        } else
            arrayElementType = new JdiType(ret1);

        return arrayElementType;
    }

    /**
     * Get a constructor from the given class, given a list of argument types in order.
     * Note that this should only be called on a ClassType.
     */
    @Override
    public Constructor getConstructor(final DebugContext context, final String[] argTypes)
            throws NotReferenceTypeException, NoSuchConstructorException {
        final String typeName =  getName(context);
        final com.sun.jdi.Method constructor = findConstructor(context, argTypes);
        if(constructor == null) {
            final StringBuilder message = new StringBuilder(strings[35] + typeName +
                    "");
            if (argTypes != null)
                for (int i = 0; i < argTypes.length; i++) {
                    if (i > 0)
                        message.append(strings[16]);
                    message.append(argTypes[i]);
                }
            message.append(strings[4]);
            throw new NoSuchConstructorException(message.toString());
        }
        return new JdiConstructor(constructor);
    }


    @Override
    @SuppressWarnings("all")
    public Field getField(final String fieldName) {

        if (nativeType != null && (nativeType instanceof ReferenceType)) {
            final ReferenceType rType = (ReferenceType) nativeType;
            if (fieldsByName == null)
                fieldsByName = new HashMap<String, Field>();
            else {
                if (fieldsByName.containsKey(fieldName))
                    return (Field) fieldsByName.get(fieldName);
            }

            final com.sun.jdi.Field field = rType.fieldByName(fieldName);
            if (field == null) {
                fieldsByName.put(fieldName, null);
                return null;
            }
            final JdiFieldAdapter jField = new JdiFieldAdapter(field);
            fieldsByName.put(fieldName, jField);
            return jField;
        }
        return null;
    }

    @Override
    public List<Field> getFields() {
         if (fieldCache.get(0) != null)
             return fieldCache.get(0);
        if (nativeType != null && (nativeType instanceof ReferenceType)) {
            final ReferenceType rType = (ReferenceType) nativeType;

            final List fields;
            try {
                fields = JdiUtil2.getAllFields(rType);
            } catch (final RuntimeException e) {
                JdiUtils.logException(e);
                return Collections.emptyList();
            }
            final List retVal = new ArrayList(fields.size());
            Field nType;
            for (final com.sun.jdi.Field field : (Iterable<com.sun.jdi.Field>) fields) {
                nType = new JdiFieldAdapter(field);
                retVal.add(nType);
            }

            fieldCache.set(0, Collections.unmodifiableList(retVal));
        }
        else {
            fieldCache.set(0, Collections.emptyList());
        }
        return fieldCache.get(0);
    }


    @Override
    public List<Field> getFields(final int mods) {
        final boolean wantStatics = (mods & 2) != 0;
        final boolean wantInstanceFields = (mods & 1) != 0;
        if (!(wantStatics || wantInstanceFields)) {
            return Collections.emptyList();
        }
        List fields;
        final boolean wantSynthetics = (mods & 8) != 0;
        int index = 0 + (wantStatics ? 0 : 1) +
                (wantInstanceFields ? 0 : 2) +
                (wantSynthetics ? 0 : 4);
        if (fieldCache.get(index) != null)
            return fieldCache.get(index);

        fields = getFields();
        if (fieldCache.get(0) == null)
            return Collections.emptyList();
        boolean allMatch = true;
        for (final Field field : (Iterable<Field>) fields) {
            if (((field.isStatic() && wantStatics) || (!field.isStatic() && wantInstanceFields))
                    && (wantSynthetics || !field.isSynthetic()))
                continue;
             allMatch = false;
         break;
        }

        if (!allMatch) {
            final List matching = new ArrayList();
            for (final Field field : (Iterable<Field>) fields) {
                if (((field.isStatic() && wantStatics) || (!field.isStatic() && wantInstanceFields))
                        && (wantSynthetics || !field.isSynthetic()))
                    matching.add(field);
            }
            fields = matching;
        }

        if (index != 0)
            fieldCache.set(index, Collections.unmodifiableList(fields));
        return fieldCache.get(index);
    }

    @Override
    public Value getFieldValue(final DebugContext context, final Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        if(!field.isStatic()) {
            final String fieldName = field.getName();
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchFieldException(strings[27] + fieldName +
                    strings[19] + typeName +
                    strings[17] );
        }
        if(nativeType == null || !(nativeType instanceof ReferenceType)) {
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new ValueIsNotAnObjectException(strings[1] + typeName + strings[7]);
        }
        try {
            com.sun.jdi.Value value = ((ReferenceType)nativeType).getValue((com.sun.jdi.Field)field.getNativeField());
            return new JdiValue(value);
        } catch(final IllegalArgumentException e) {
            final String fieldName = field.getName();
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchFieldException(strings[3] +  fieldName +
                    strings[18] + typeName + strings[14]);
        } catch (final RuntimeException possibleInternalError) {
            JdiUtils.logException(possibleInternalError);
            return new JdiValue(null);
        }
    }

    @Override
    public Value getFieldValue(final DebugContext context, final String fieldName) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        final Field field = getField(fieldName);
        if(field == null) {
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchFieldException(strings[13] +  fieldName +
                    strings[23] + typeName + strings[14]);
        }
        return getFieldValue(context, field);
    }

    @Override
    public long getHash() {
        long hash = 0;
        final List methods = getDeclaredMethods();
        for (final Method method : (Iterable<Method>) methods) {
            hash += method.getHash();
        }
        final List fields = getFields(11);
        for (final Field field : (Iterable<Field>) fields) {
            hash += 0x7f + field.getHash();
        }
        return hash;
    }

    public com.sun.jdi.Type getJdiType() {
        return nativeType;
    }

    /**
     * Get a method from the given class, given a list of argument types in order.
     * Note that this should only be called on a ClassType.
     */
    @Override
    @SuppressWarnings("all")
    public Method getMethod(final DebugContext context, final String methodName,
                            final String returnType, final String[] argTypes)
            throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        final com.sun.jdi.Method method = findMethodBySignature(context, methodName, returnType, argTypes);
        if(method == null) {
            final StringBuilder message = new StringBuilder(strings[8] + returnType +
                    " " + methodName + "");
            if (argTypes != null)
                for (int i = 0; i < argTypes.length; i++) {
                    if (i > 0)
                        message.append(strings[0]);
                    message.append(argTypes[i]);
                }
            message.append(strings[21]);
            final String typeName = JdiUtil2.getTypeName(nativeType);
            message.append(typeName);
            message.append(strings[34]);
            throw new JgrdiNoSuchMethodException(message.toString());
        }

        return new JdiMethod(method);
    }

    @Override
    @SuppressWarnings("all")
    public Method getMethod(final DebugContext context, final String methodSignature) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        final com.sun.jdi.Method method = findMethodByKey(context, methodSignature);
        if(method == null)
        {
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchMethodException(strings[32] + methodSignature +
                    strings[29] + typeName + strings[14]);
        }
        return new JdiMethod(method);
    }

    public JdiTypeInfo getTypeInfo() {
        if (typeInfo != null)
            return typeInfo;
        typeInfo = new JdiTypeInfo(nativeType);
        return typeInfo;
    }

    @Override
    public List<Method> getMethods() {
         if (methodCache.get(8) != null)
             return methodCache.get(8);
        if (nativeType != null && (nativeType instanceof ReferenceType)) {
             final ReferenceType rType = (ReferenceType) nativeType;

            final List methods;
            try {
                methods = JdiUtil2.getAllMethods(rType);
            } catch (final RuntimeException e) {
                JdiUtils.logException(e);
                return Collections.emptyList();
            }
            final List retVal = new ArrayList(methods.size());
            Method nType;
            for (final com.sun.jdi.Method method : (Iterable<com.sun.jdi.Method>) methods) {
                nType = new JdiMethod(method);
                retVal.add(nType);
            }

            methodCache.set(8, Collections.unmodifiableList(retVal));
        }
        else {
            methodCache.set(8, Collections.emptyList());
        }
        return methodCache.get(8);
    }

    @Override
    public List<Method> getMethods(final int mods) {
        if (nativeType != null && nativeType instanceof ReferenceType) {
            final boolean wantStatics = (mods & 2) != 0;
            final boolean wantInstanceMethods
                    = (mods & 1) != 0;
            if (!(wantStatics || wantInstanceMethods))
                return Collections.emptyList();
            final boolean wantSynthetics = (mods & 8) != 0;
            final boolean wantStaticInitilizer = (mods & 4) != 0;
            List methods;
            final int index = 0 + (wantStatics ? 0 : 1) +
                    (wantInstanceMethods ? 0 : 2) +
                    (wantSynthetics ? 0 : 4) +
                    (wantStaticInitilizer ? 0 : 8);
            if (methodCache.get(index) != null)
                return methodCache.get(index);
            if((mods & 4) != 0)  {
                methods = getDeclaredMethods();
            } else {
                methods = getMethods();
            }
            if (methodCache.get(wantStaticInitilizer ? 0 : 8) == null)
                return Collections.emptyList();

             boolean allMatch = true;
             for (final Method method : (Iterable<Method>) methods) {
                if (((method.isStatic() && wantStatics) || (!method.isStatic() && wantInstanceMethods))
                        && (wantSynthetics || !method.isSynthetic()))
                    continue;
                allMatch = false;
                break;
            }
            if (!allMatch) {
                final List matching = new ArrayList();
                for (final Method method : (Iterable<Method>) methods) {
                    if (((method.isStatic() && wantStatics) || (!method.isStatic() && wantInstanceMethods))
                            && (wantSynthetics || !method.isSynthetic()))
                        matching.add(method);
                }
                methods = matching;
            }
            if (index != 0 && index != 8)
                methodCache.set(index, Collections.unmodifiableList(methods));
            return methodCache.get(index);
        }
        return Collections.emptyList();
    }

    @Override
    public String getName(final DebugContext context) {

        if (cachedName != null)
            return cachedName;
        cachedName = JdiUtil2.getTypeName(nativeType);
        return cachedName;
    }


    @Override
    public Object getNativeType() {
        return nativeType;
    }

    @Override
    public List<Type> getSuperclassType(final DebugContext context) throws ValueIsNotAClassObjectException {
        if (superclassResolved)
            return superclassTypes;

        if (nativeType != null && (nativeType instanceof ClassType)) {

            final ClassType superClass;
            try {
                superClass = JdiUtil2.getSuperclass(((ClassType)nativeType));
            } catch (final RuntimeException e) {
                JdiUtils.logException(e);
                return null;
            }
            superclassResolved = true;
            if (superClass == null) {
                superclassTypes = null;
                return superclassTypes;
            }
            superclassTypes = new ArrayList<Type>();
            superclassTypes.add(new JdiType(superClass));
            return superclassTypes;
        } else {
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new ValueIsNotAClassObjectException(strings[1] + typeName + strings[5]);
        }
    }

    @Override
    public int hashCode() {
        if (!hashComputed) {
            hashComputed = true;
            hashCache = Objects.hashCode(nativeType);
        }
        return hashCache;
    }

    @Override
    public Value invokeMethod(final DebugContext context, final Method method, final Value[] params) throws ViewerException {
        if (!(nativeType instanceof ClassType)) {
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new NotReferenceTypeException(strings[1] +  typeName +
                    strings[31]);
        }
              // Invoke a method.
        final com.sun.jdi.Value value =
                ((JdiDebugContext)context).invokeOnThread (
                        ((ClassType)nativeType),
                        null,
                        ((com.sun.jdi.Method)method.getNativeMethod()),
                        (JdiUtil.toNativeValues(params)),
                        false);
        if (value == null)
            return null;
        return new JdiValue(value);
    }

    @Override
    public boolean isArray(final DebugContext context) {
                return nativeType instanceof ArrayType;
    }

    @Override
    public boolean isEnum(final DebugContext context) {
        if (!(nativeType instanceof ClassType))
            return false;
        return ((ClassType)nativeType).isEnum();
    }

    @Override
    public boolean isClassObject(final DebugContext context) {
                return nativeType instanceof ClassType;
    }

    @Override
    public boolean isFieldVisible(final Field field, final DebugContext context) {
         if (!(this.nativeType instanceof ClassType))
            return true;

        final Type declaringType = field.getDeclaringType(context);
         if (declaringType == null)
             return false;
         com.sun.jdi.Type declaredJdiType = ((JdiType)declaringType).nativeType;
         if (!(declaredJdiType instanceof ClassType))
             return true;
         final ClassType declaringClass = (ClassType)declaredJdiType;
        final String fieldId = declaringType.getName(context) + "" +
                field.getName();
        Boolean relation = null;
         if (visibilityCache != null) {
             relation = visibilityCache.get(fieldId);
              if (relation != null)
                  return relation;
          }
         else {
             visibilityCache = new HashMap();
         }
        final NodeRole kind = JdiUtils.getTypeRelation(declaringClass, nativeType);
        if (kind != NodeRole.SUPER)
        {
            visibilityCache.put(fieldId, Boolean.TRUE);
            return true;
        }
        //if the access to a super class field is private, then it is not visible
        if (((JdiFieldAdapter) field).isPrivate())
        {
            visibilityCache.put(fieldId, Boolean.FALSE);
            return false;
        }
        final ClassType versionedType = JdiUtils.findDirectSubclass(declaringClass, (ClassType)nativeType);
        relation = Boolean.TRUE;
        if (versionedType != null && !JdiUtils.isAccessible(versionedType,
                declaringClass, versionedType,(Accessible)  field.getNativeField(), AccessLevel.CLASS)) {
            relation = Boolean.FALSE;
        }
        visibilityCache.put(fieldId, relation);
        return relation.booleanValue();
     }

    @Override
    public boolean isInstanceOf(final DebugContext context, final String name) {
                return hasSuperType(context, nativeType, name);
    }

    @Override
    public boolean isInterface(final DebugContext context) {
                        return nativeType instanceof InterfaceType;
    }

    @Override
    public boolean isObject(final DebugContext context) {
                return nativeType instanceof ReferenceType;
    }

    @Override
    public void setFieldValue(final DebugContext context, final Field field, final Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        if(!field.isStatic()) {
            final String fieldName = field.getName();
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchFieldException(strings[3] +  fieldName +
                    strings[26] + typeName + strings[11]);
        }
        if (((TypeComponent)field.getNativeField()).isFinal()) {
            final String fieldName = field.getName();
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchFieldException(strings[3] +  fieldName +
                    strings[23] + typeName + strings[12]);
        }
        if(nativeType == null || !(nativeType instanceof ReferenceType)) {
                final String typeName = JdiUtil2.getTypeName(nativeType);
                throw new ValueIsNotAnObjectException(strings[9] + typeName + strings[28]);
        }
        try {
            ((ClassType)nativeType).setValue((com.sun.jdi.Field)field.getNativeField(), (com.sun.jdi.Value)value.getNativeValue());
        } catch(final IllegalArgumentException e) {
            final String fieldName = field.getName();
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchFieldException(strings[3] +  fieldName +
                    strings[30] + typeName + strings[14]);
        } catch (final InvalidTypeException e) {
            final String message = ExceptionFormatter.format(e);
            throw new BadArgumentException(strings[20] + message);
        } catch (final ClassNotLoadedException e) {
                return;
        } catch (final RuntimeException possibleInternalError) {
            JdiUtils.logException(possibleInternalError);
        }

    }

    @Override
    public void setFieldValue(final DebugContext context, final String fieldName, final Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        final Field field = getField(fieldName);
        if(field == null) {
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new JgrdiNoSuchFieldException(strings[2] +  fieldName +
                    strings[23] + typeName + strings[14]);
        }
        setFieldValue(context, field, value);
    }

    @Override
    public void validate(final DebugContext context) {
         if (validated)
            return;
        validated = true;
        if (nativeType instanceof ReferenceType) {
             final ReferenceType refType = (ReferenceType)nativeType;
            if (JdiUtil2.isLoaded(refType))
                return;

            final JdiDebugContext dc = (JdiDebugContext)context;
              dc.getSession().loadClass(refType.name(), dc.getThread());
        }
    }

    @SuppressWarnings("all")
    private com.sun.jdi.Method findConstructor(final DebugContext dc,final String[] argTypeNames) throws NotReferenceTypeException
    {
        if (!(nativeType instanceof ClassType)) {
            final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new NotReferenceTypeException(strings[1] + typeName +
                    strings[24]);
        }
        final ClassType ct = (ClassType)nativeType;
        return JdiUtil2.findMethod(ct, strings[10],  JdiUtil.methodSignature(
                strings[25], argTypeNames));
    }

    protected com.sun.jdi.Method findMethodBySignature(final DebugContext dc, final String methodName, final String returnType,
                                                       final String[] argTypeNames)
                                                                      throws NotReferenceTypeException {

        return findMethodByKey(dc,  methodName + "" +
                 JdiUtil.methodSignature(returnType, argTypeNames));
    }

    protected com.sun.jdi.Method findMethodByKey(final DebugContext dc,final String methodKey)
                     throws NotReferenceTypeException {
        if(methodLookupCache == null)
                methodLookupCache = new HashMap();
        com.sun.jdi.Method method = methodLookupCache.get(methodKey);
        if(method != null)
            return method;
        if (!(nativeType instanceof ReferenceType)) {
               final String typeName = JdiUtil2.getTypeName(nativeType);
            throw new NotReferenceTypeException(strings[1] + typeName + strings[36]);
        }
        final ReferenceType refType;
        if (nativeType instanceof ArrayType) {
            refType  = (ReferenceType)((JdiDebugContext)dc).getThread().virtualMachine().
                    classesByName(strings[15]).get(0);
        } else {
          refType = (ReferenceType) nativeType;
        }

        final String[] nameAndSig = methodKey.split("");

        if (nameAndSig.length != 2) {
            return null;
        }
        try {
            method = ((ClassType)refType).concreteMethodByName(nameAndSig[0], nameAndSig[1]);
            methodLookupCache.put(methodKey, method);
            return method;
        } catch (final RuntimeException possibleInternalError) {
            JdiUtils.logException(possibleInternalError);
        }
        return null;
    }

    /**
     * For Java:
     * There are no unknown fields in a JdiType.
     */
    @Override
    public boolean hasFixedFields() {
        return true;
    }

    private static char[] toKeyChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
    // Decodes the string table.
    static {
      String stringArray[] = new String[38];
      int stringIndex = 0;
      String encoded = "";
      int length = "".length();
      char token = '\u0002';
      int index = -1;
      outer:
      while (true) {
          int key = 108;
          index++;
          String part = encoded.substring(index, index + token);
          int decodeState = -1;
          while (true) {
              final String decoded = decodeString(key, toKeyChars(part));
              switch (decodeState) {
                  case 0:
                      stringArray[stringIndex++] = decoded;
                      if ((index += token) < length) {
                          token = encoded.charAt(index);
                          break;
                      }
                      break outer;
                  default:
                      stringArray[stringIndex++] = decoded;
                      if ((index += token) < length) {
                          token = encoded.charAt(index);
                          continue outer;
                      }
                      encoded = "";
                      length = "".length();
                      token = '\u001a';
                      index = -1;
                      break;
              }
              key = 2;
              index++;
              part = encoded.substring(index, index + token);
              decodeState = 0;
          }
      }
        strings = stringArray;
    }
}
