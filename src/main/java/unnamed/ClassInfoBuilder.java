package unnamed;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class ClassInfoBuilder implements CodeVisitor {
    private static final String[] strings;

    // Decodes the packed string table in two passes with different keys.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\b';
        int pos = -1;
        outer:
        while (true) {
            int key = 68;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String text = decodeText(key, xorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                key = 34;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
    private final ClassInfo classInfo = new ClassInfo();
    private final char[] key;
    private final String className;


    public ClassInfoBuilder(char[] key, String className) {
        this.key = key;
        this.className = className;
    }

    public ClassInfo getClassInfo() {
        return this.classInfo;
    }


    @Override
    public void visitBoolOperands(boolean flag, ExprNode first, ExprNode second) {
        if (flag) {
            if (this.className == null) {
                return;
            }

            EnumSet<Modifier> modifiers = EnumSet.of(Modifier.PUBLIC);
            String packageName = this.className;
            int dotIndex = this.className.lastIndexOf('.');
            if (dotIndex >= 0) {
                packageName = this.className.substring(0, dotIndex);
            }

            SymbolRef infoRef = new SymbolRef(TypeKind.CLASS, packageName, first.getName(), second.getName(), modifiers);
            this.classInfo.addPrimary(infoRef);
        }

    }

    @Override
    public void visitIntLists(List<Integer> first, List<Integer> second) {
    }

    @Override
    public void visitSixIntsC(int i1, int i2, int i3, int i4, int i5, int i6) {
    }

    @Override
    public void visitLoadStore(boolean flag, int first, int second, int third, int fourth, int fifth, int sixth) {
    }

    @Override
    public void visitBoolListOperands(boolean flag, List<? extends ExprNode> second, ExprNode third, ExprNode fourth, int fifth, ExprNode sixth, ExprNode seventh) {
    }

    @Override
    public void visitRefPairCall(int first, ExprNode second, ExprNode third, int fourth, ExprNode fifth, int sixth) {
    }

    @Override
    public void visitComplexCall(boolean flag, List<? extends ExprNode> first, boolean second, ExprNode third, ExprNode fourth, int fifth, ExprNode sixth, int seventh, ExprNode eighth) {
        if (flag) {
            EnumSet<Modifier> modifiers = EnumSet.noneOf(Modifier.class);
            Iterator<? extends ExprNode> iterator = first.iterator();

            while(iterator.hasNext()) {
                ExprNode modifier = iterator.next();
                Modifier mod = Modifier.fromNode(modifier, this.key);
                if (mod != null) {
                    modifiers.add(mod);
                } else if (modifier.getKind() == 308) {
                    String implementation = modifier.getText(this.key);
                    if (implementation.equals(strings[2]) || implementation.equals(strings[6])) {
                        this.classInfo.setHasBody(true);
                    }
                }
            }

            SymbolRef infoRef = new SymbolRef(TypeKind.CLASS, fourth.getText(this.key), third.getName(), eighth.getName(), modifiers);
            this.classInfo.addPrimary(infoRef);
        }

    }

    @Override
    public void visitMethodCall(boolean flag, int startToken, List<? extends ExprNode> argumentRefs, MethodRef methodRef, ExprNode receiverRef, List<? extends MethodRef> methodRefs, int flag2, int flag31, int flag3, int flag4) {
        if (flag && methodRef != null) {
            if (!this.classInfo.hasBody()) {
                Iterator<? extends ExprNode> iterator = argumentRefs.iterator();

                while(iterator.hasNext()) {
                    ExprNode arg = iterator.next();
                    Modifier modifier = Modifier.fromNode(arg, this.key);
                    if (modifier == null && arg.getKind() == 308) {
                        String implementation = arg.getText(this.key);
                        if (implementation.equals(strings[2]) || implementation.equals(strings[6])) {
                            this.classInfo.setHasBody(true);
                        }
                    }
                }
            }

            if (!this.classInfo.isAnonymous()) {
                ExprNode receiver = methodRef.getReceiver();
                if (receiver != null) {
                    if (receiver.getKind() == 305) {
                        if (methodRef.getAccess() == 0) {
                            boolean readsInner = false;
                            boolean readsOuter = false;
                            boolean readsSelf = false;

                            for(Iterator<? extends ExprNode> kinds = argumentRefs.iterator(); kinds.hasNext(); ) {
                                switch (kinds.next().getKind()) {
                                    case 290:
                                        return;
                                    case 291:
                                        readsOuter = true;
                                        break;
                                    case 292:
                                        readsSelf = true;
                                        break;
                                    case 295:
                                        readsInner = true;
                                        break;
                                    default:
                                        break;
                                }
                            }

                            String name = receiverRef.getText(this.key);
                            String returnTypeName;
                            if (name.equals(strings[5])) {
                                if (methodRefs.size() > 1) {
                                    return;
                                }

                                if (methodRefs.isEmpty()) {
                                    this.classInfo.setAnonymous(true);
                                    this.classInfo.setSynthetic(true);
                                } else {
                                    MethodRef callee = methodRefs.get(0);
                                    if (callee.getAccess() != 1) {
                                        return;
                                    }

                                    TypeRef calleeDesc = callee.getReturnType();
                                    if (calleeDesc == null) {
                                        return;
                                    }

                                    returnTypeName = calleeDesc.getText(this.key);
                                    if (returnTypeName.equals(strings[8]) || returnTypeName.equals(strings[1])) {
                                        this.classInfo.setAnonymous(true);
                                        this.classInfo.setSynthetic(true);
                                    }
                                }

                            } else if (!this.classInfo.isSynthetic()) {
                                if (!readsInner && methodRefs.isEmpty()) {
                                    if (name.equals(strings[3])) {
                                        if (readsSelf) {
                                            this.classInfo.setSynthetic(true);
                                        }
                                    } else if (name.equals(strings[0]) && (readsOuter || readsSelf)) {
                                        this.classInfo.setSynthetic(true);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void visitRefIntRefIntRef(ExprNode firstFlag, int first, ExprNode second, int third, ExprNode fourth) {
    }

    @Override
    public void visitRefIntRefBool(ExprNode first, int second, ExprNode third, boolean fourth) {
    }

    @Override
    public void visitRefCall(int firstFlag, int second, ExprNode third, int fourth, ExprNode fifth, int sixth) {
    }

    @Override
    public void visitRefCallB(int first, int second, ExprNode third, int fourth, ExprNode fifth, int sixth) {
    }

    @Override
    public void visitArrayStore(int first, int second, int third) {
    }

    @Override
    public void visitInvoke(boolean flag, List<? extends ExprNode> second, ExprNode third, ExprNode fourth, int fifth, ExprNode sixth, ExprNode seventh, ExprNode eighth) {
        if (flag) {
            EnumSet<Modifier> modifiers = EnumSet.noneOf(Modifier.class);
            Iterator<? extends ExprNode> iterator = second.iterator();

            while(iterator.hasNext()) {
                ExprNode modifier = iterator.next();
                Modifier mod = Modifier.fromNode(modifier, this.key);
                if (mod != null) {
                    modifiers.add(mod);
                } else if (modifier.getKind() == 308) {
                    String value = modifier.getText(this.key);
                    if (value.equals(strings[4]) || value.equals(strings[7])) {
                        this.classInfo.setHasBody(true);
                    }
                }
            }

            SymbolRef infoRef = new SymbolRef(TypeKind.ENUM, fourth.getText(this.key), third.getName(), eighth.getName(), modifiers);
            this.classInfo.addPrimary(infoRef);
        }

    }

    @Override
    public void visitIntsBools(int first, int second, int third, boolean fourth, boolean fifth) {
    }

    @Override
    public void visitFourInts(int first, int second, int third, int fourth) {
    }

    @Override
    public void visitInvokeB(boolean flag, List<? extends ExprNode> second, ExprNode third, ExprNode fourth, int fifth, ExprNode sixth, ExprNode seventh) {
        if (flag) {
            EnumSet<Modifier> modifiers = EnumSet.noneOf(Modifier.class);
            Iterator<? extends ExprNode> iterator = second.iterator();

            while(iterator.hasNext()) {
                ExprNode modifier = iterator.next();
                Modifier mod = Modifier.fromNode(modifier, this.key);
                if (mod != null) {
                    modifiers.add(mod);
                }
            }

            SymbolRef infoRef = new SymbolRef(TypeKind.INTERFACE, fourth.getText(this.key), third.getName(), seventh.getName(), modifiers);
            this.classInfo.addSecondary(infoRef);
        }

    }

    @Override
    public void visitIntPair(int first, int second) {
    }

    @Override
    public void visitFiveInts(int first, int second, int third, int fourth, int fifth) {
    }

    @Override
    public void visitIntTriple(int i1, int i2, int i3) {
    }

    @Override
    public void visitIntTripleC(int i1, int i2, int i3) {
    }

    @Override
    public void visitSixInts(int i1, int i2, int i3, int i4, int i5, int i6) {
    }

    @Override
    public void visitSixIntsB(int i1, int i2, int i3, int i4, int i5, int i6) {
    }

    @Override
    public void visitCompare(int i1, int i2) {
    }

    @Override
    public void visitEightInts(int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
    }

    @Override
    public void visitJump(int i1, int i2) {
    }

    @Override
    public void visitIfNonNull(int i1, int i2) {
    }

    @Override
    public void visitBoolInts(boolean b, int i1, int i2, int i3, int i4) {
    }

    @Override
    public void visitIfLt(int i1, int i2) {
    }

    @Override
    public void visitIfEq(int i1, int i2) {
    }

    @Override
    public void visitIfNe(int i1, int i2) {
    }

    @Override
    public void visitIfIcmp(int i1, int i2) {
    }

    @Override
    public void visitIfLe(int i1, int i2) {
    }

    @Override
    public void visitIfGt(int i1, int i2) {
    }

    @Override
    public void visitIfGe(int i1, int i2) {
    }

    @Override
    public void visitIfZero(int i1, int i2) {
    }

    @Override
    public void visitIntBool(int i1, int i2, boolean b) {
    }

    @Override
    public void visitTypedOp(int i1, TypeRef typeRef, int i2) {
        this.classInfo.setSignature(typeRef.getText(this.key));
    }

    @Override
    public void visitLookupSwitch(int i1, List<LookupEntry> list, int i2, boolean b, boolean b2) {
    }

    @Override
    public void visitSwitch(int i1, int i2, int i3, boolean b, List<? extends SwitchCase> list) {
    }


    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 22);
        }

        return chars;
    }

    private static String decodeText(int key, char[] obfuscated) {
        int len = obfuscated.length;
        char[] result = obfuscated;

        for(int i = 0; len > i; ++i) {
            char currentChar = result[i];
            int val;

            switch(i % 7) {
                case 0:
                    val = 91;
                    break;
                case 1:
                    val = 115;
                    break;
                case 2:
                    val = 79;
                    break;
                case 3:
                    val = 53;
                    break;
                case 4:
                    val = 59;
                    break;
                case 5:
                    val = 46;
                    break;
                default:
                    val = 22;
            }

            result[i] = (char)(currentChar ^ (val ^ key));
        }

        return (new String(result)).intern();
    }
}
