package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class PlaceholderType2 implements Type {
    private final Long objectId;
    private final String typeName;
    private Set<String> fieldNames;
    private boolean placeholder;

    public PlaceholderType2(Long objectId, String typeName) {
        this.objectId = objectId;
        this.typeName = typeName;
    }

    public PlaceholderType2(String typeName) {
        this.objectId = 0l;
        this.typeName = typeName;
        this.placeholder = true;
    }

    public static boolean checkInstanceOf(DebugContext debugContext, Long objectId, String typeName) {
        return ((DebugSession) debugContext).isInstance(objectId, typeName);
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    @Override
    public Value createArray(int length) throws NotArrayTypeException {
        return null;
    }

    @Override
    public Value createInstance(DebugContext context, Constructor constructor, Value[] args) throws ViewerException {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlaceholderType2 && this.objectId.equals(((PlaceholderType2) other).objectId);
    }

    @Override
    public int hashCode() {
        return objectId.hashCode();
    }

    public static List<Method> getDeclaredMethods() {
        return Collections.emptyList();
    }

    @Override
    public Type getArrayElementType(DebugContext context) throws NotArrayTypeException {
        Type _type = getComponentType();
        if (_type == null) {
            throw new NotArrayTypeException(strings[7] + this.typeName + strings[8]);
        }
        return _type;
    }

    public Type getComponentType() {
        return null;
    }

    @Override
    public Constructor getConstructor(DebugContext context, String[] argTypes) throws NotReferenceTypeException, NoSuchConstructorException {
        return null;
    }

    @Override
    public Field getField(String fieldName) {
        return null;
    }

    @Override
    public List<Field> getFields() {
        return Collections.emptyList();
    }

    @Override
    public List<Field> getFields(int include) {
        return Collections.emptyList();
    }

    @Override
    public Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return null;
    }

    @Override
    public Value getFieldValue(DebugContext context, String fieldName) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return this.getFieldValue(context, this.getField(fieldName));
    }

    @Override
    public long getHash() {
        long res = typeName.hashCode();
        for (Method methods : getDeclaredMethods()) {
            res += methods.getHash();
        }
        for (Field field : this.getFields(11)) {
            res += 127L + field.getHash();
        }
        return res;
    }

    @Override
    public Method getMethod(DebugContext context, String name, String returnType, String[] args) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        Method method = findMethodBySignature(context, name, returnType, args);
        if (method == null) {
            StringBuilder buf = new StringBuilder(strings[6]+ returnType + " " + name + "");
            if (args != null) {
                for (int n = 0; n < args.length; ++n) {
                    if (n > 0) {
                        buf.append(strings[1]);
                    }
                    buf.append(args[n]);
                }
            }
            buf.append(strings[2]);
            buf.append(strings[0]);
            throw new JgrdiNoSuchMethodException(buf.toString());
        }
        return null;
    }

    @Override
    public Method getMethod(DebugContext context, String methodName) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        Method method = findMethodByName(context, methodName);
        if (method == null) {
            StringBuilder buf = new StringBuilder(strings[4]+ methodName + strings[3]);
            buf.append(strings[5]);
            throw new JgrdiNoSuchMethodException(buf.toString());
        }
        return null;
    }

    @Override
    public List<Method> getMethods() {
        return Collections.emptyList();
    }

    @Override
    public List<Method> getMethods(int max) {
        return Collections.emptyList();
    }

    @Override
    public String getName(DebugContext context) {
        return typeName;
    }

    @Override
    public Object getNativeType() {
        return objectId;
    }

    @Override
    public List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException {
        return Collections.emptyList();
    }

    @Override
    public Value invokeMethod(DebugContext context, Method method, Value[] args) throws ViewerException {
        return null;
    }

    @Override
    public boolean isArray(DebugContext context) {
        return getComponentType() != null;
    }

    @Override
    public boolean isClassObject(DebugContext context) {
        return false;
    }

    @Override
    public boolean isFieldVisible(Field field, DebugContext context) {
        return false;
    }

    @Override
    public boolean isInstanceOf(DebugContext context, String typeName) {
        return checkInstanceOf(context, objectId, typeName);
    }

    @Override
    public boolean isInterface(DebugContext context) {
        return false;
    }

    @Override
    public boolean isEnum(DebugContext context) {
        return false;
    }

    @Override
    public boolean isObject(DebugContext context) {
        return true;
    }

    @Override
    public void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {

    }

    @Override
    public void setFieldValue(DebugContext context, String fieldName, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        this.setFieldValue(context, this.getField(fieldName), value);
    }

    @Override
    public void validate(DebugContext context) {

    }

    private static Method findMethodByArgs(DebugContext context, String[] args) throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodBySignature(DebugContext context, String name, String returnType, String[] args) throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodByName(DebugContext context, String methodName) throws NotReferenceTypeException {
        return null;
    }

    @Override
    public String toString() {
        return typeName;
    }

    public Set<String> getFieldNames(DebugContext debugContext) {
        if (fieldNames != null) {
            return fieldNames;
        }

        Set<String> names = new HashSet<>();
        if (!isPlaceholder()) {
            for (PlaceholderType2 t : ((DebugSession) debugContext).getSupertypes(this)) {
                names.add(t.typeName);
            }
        }
        names.add("");
        fieldNames = Collections.unmodifiableSet(names);

        return fieldNames;
    }

    @Override
    public boolean hasFixedFields() {
        return false;
    }


    private static final String[] strings;

    private static ViewerException passThrough(ViewerException e) { return e; }

    // Decodes the packed string table in two blocks, each with its own key
    static {
        String[] strs = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            int key = 75;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String decrypted = decryptString(key, decryptChars(part));
                switch (stage) {
                    case 0:
                        strs[count++] = decrypted;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        strs[count++] = decrypted;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 73;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = strs;
    }

    private static String decryptString(int key, char[] encrypted) {
        for (int i = 0; i < encrypted.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 125;
                    break;
                case 4:
                    mask = 115;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 87;
                    break;
            }
            encrypted[i] = (char) (encrypted[i] ^ (key ^ mask));
        }
        return new String(encrypted).intern();
    }

    private static char[] decryptChars(String enc) {
        char[] encrypted = enc.toCharArray();
        if (encrypted.length < 2) {
            encrypted[0] ^= 0x57;
        }
        return encrypted;
    }
}
