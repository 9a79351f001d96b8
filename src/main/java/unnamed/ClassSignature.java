package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses type signatures for classes. Provides access to the class's
 * own type parameters, the signature arguments of the super class
 * and interfaces, and arbitrary type parameters of super class
 * and interfaces. Note that the signatures may contain signature
 * variables which must be substituted if the instantiation type
 * arguments represented by the signature are needed.
 */
public class ClassSignature
{
    /**
     * Type parameters from the class signature.
     */
    private List<TypeBinding> typeParams;
    /**
     * Signature of the super class.
     */
    private TypeSignature classSig;
    /**
     * Signatures of the implemented interfaces.
     */
    private List<TypeSignature> innerSigs;

    private static final String[] strings;

    static
    {
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0003';
        int pos = -1;
        // the constants are stored in two blocks, each with its own key
        outer:
        while (true)
        {
            int key = 79;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true)
            {
                String value = decode(key, prepare(part));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u000b';
                        pos = -1;
                        break;
                }
                key = 102;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    /**
     * Parses a class signature string.
     * 
     * @param s  literal signature from the java compiler
     * @return resulting parsed signature object
     */
    public static ClassSignature parse(String s)
    {
        int length = s.length();
        if (length == 0) {
            return null;
        }

        int i = 0;
        ClassSignature sig = new ClassSignature();
        /*
         * parse type parameters
         */
        if (s.charAt(0) == '<')
        {
            ++i;
            sig.typeParams = new ArrayList<>();
            while (i < length && s.charAt(i) != '>')
            {
                int start = i;
                int end = s.indexOf(':', i);
                if (end < 0) {
                    break;
                }
                i = end + 1;
                if (i >= length) {
                    break;
                }
                boolean usefirst = s.charAt(i) == ':';
                if (usefirst) {
                    ++i; 
                }

                StringBuilder binding = new StringBuilder(strings[8]);
                StringBuilder nice = new StringBuilder(strings[5]);
                nice.append((usefirst ? strings[11] : strings[12]));
                do
                {
                    StringBuilder decl = new StringBuilder();
                    i = SignatureFormatter.appendType(
                        s, i, length, null, decl, null, false, null, 0);
                    nice.append(decl);
                    binding.append(decl);
                    if (i < length && s.charAt(i) == ':')
                    {
                        ++i;
                        nice.append((usefirst ? strings[2] : strings[9]));
                        binding.append(strings[10]);
                        usefirst = true;
                    }
                    else
                    {
                        break;
                    }
                }
                while (true);

                String bindingClass = binding.toString();
                String niceClass = nice.toString();
                if (niceClass.equals(strings[1]))
                {
                    niceClass = "";
                    bindingClass = "";
                }
                String name = s.substring(start, end);
                sig.typeParams.add(new TypeBinding(name, niceClass, bindingClass));
            }
            if (i >= length || s.charAt(i) != '>') {
                return null;
            }

            ++i;
            if (i >= length) {
                return null;
            }
            if (s.charAt(i) == ';') {
                return sig;
            }
        }
        int sigindex = 0;
        while (i < length)
        {
            List<TypeBinding> factories = null;
            if (sig.typeParams != null)
            {
                factories = new ArrayList<>(sig.typeParams.size());
                for (int tp = 0; tp < sig.typeParams.size(); ++tp) {
                    factories.add(
                        new TypeBinding(sig.typeParams.get(tp).getName(), "" + (char) ('a' + tp), ""));
                }
            }

            String name;
            TypeSignature typeSig = new TypeSignature();
            if (sigindex == 0) {
                sig.classSig = typeSig;
            } else {
                if (sig.innerSigs == null) {
                    sig.innerSigs = new ArrayList<>();
                }
                sig.innerSigs.add(typeSig);
            }
            StringBuilder fullClass = new StringBuilder();
            do
            {
                int start = i;
                int end = s.indexOf(';', i);
                int end2 = s.indexOf('<', i);
                i = ((end2 >= 0 && end2 < end) ? end2 : end);
                if (i < 0) {
                    return null;
                }

                name = s.substring(start + 1, i).replace('/', '.');
                fullClass.append(name);

                typeSig.typeArgs = new ArrayList<String>();
                if (s.charAt(i) == '<')
                {
                    ++i;
                    while (i < length && s.charAt(i) != '>')
                    {
                        StringBuilder arg = new StringBuilder();
                        i = SignatureFormatter.appendType(
                            s, i, length, null, arg, null, false, factories, 0);
                        typeSig.typeArgs.add(arg.toString());
                    }
                    if (i + 1 >= length) {
                        return null;
                    }
                    ++i;
                    if (s.charAt(i) == ';') {
                        break;
                    }
                    if (s.charAt(i) != '.') {
                        return null;
                    }
                    fullClass.append("");
                }
                else
                {
                    break;
                }
            }
            while (true);

            typeSig.name = fullClass.toString();
            i = i + 1;
            ++sigindex;
        }

        return sig;
    }

    /**
     * Get the list of type parameters from the class signature.
     * @return type parameter instances
     */
    public List<TypeBinding> getTypeParameters()
    {
        return typeParams;
    }

    /**
     * Look for signature arguments given for the indicated super
     * (or declaring) class (or interface).
     * @param classOrInterface  fully qualified name
     * @return literal signature arguments from the java compiler,
     *      this may include signature variables
     */
    public List<String> getSignatureArgs(String classOrInterface)
    {
        if (classSig != null && classSig.name.equals(classOrInterface)) {
            return classSig.typeArgs;
        }
        if (innerSigs != null)
        {
            for (TypeSignature innerSig : innerSigs)
            {
                if (innerSig.name.equals(classOrInterface)) {
                    return innerSig.typeArgs;
                }
            }
        }
        return null;
    }

    @Override public String toString()
    {
        StringBuilder s = new StringBuilder();
        if (typeParams != null)
        {
            s.append(strings[4]);
            for (TypeBinding type : typeParams)
            {
                s.append(strings[0]);
                s.append(type);
                s.append("\n");
            }
        }
        if (classSig != null)
        {
            s.append(strings[7]);
            if (classSig.typeArgs != null)
            {
                s.append(strings[6]);
                s.append(classSig.name);
                s.append("\n");
                for (int tp = 0; tp < classSig.typeArgs.size(); ++tp)
                {
                    s.append(strings[6]);
                    s.append(classSig.typeArgs.get(tp));
                    s.append("\n");
                }
            }
        }
        if (innerSigs != null)
        {
            for (TypeSignature innerSig : innerSigs)
            {
                s.append(strings[3]);
                if (innerSig.typeArgs != null)
                {
                    s.append(strings[6]);
                    s.append(innerSig.name);
                    s.append("\n");
                    for (int tp = 0; tp < innerSig.typeArgs.size(); ++tp)
                    {
                        s.append(strings[6]);
                        s.append(innerSig.typeArgs.get(tp));
                        s.append("\n");
                    }
                }
            }
        }
        return s.toString();
    }

    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6b;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
