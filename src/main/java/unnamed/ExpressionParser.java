/*
 * Turns one source string into the interpreter's trees by recursive descent. The constructor
 * tokenizes the whole input once. After that, every method reads through one shared cursor,
 * `position`, using peek, next, accept and expect. parse first tries the input as one expression;
 * if that fails or leaves tokens over, it rewinds the cursor and reads statements instead.
 * Expressions go down a fixed chain: assignment, then the ?: choice, the ten binary levels, unary,
 * postfix and primary. Switch case constants and number literals are turned into values of the
 * program while parsing, through `outer` and its VM.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Reads Java expressions and statements into the interpreter's trees. */
final class ExpressionParser {
    /**
     * scan takes the first entry that matches at the current offset, so a longer operator must
     * come before its prefixes. For example, "a>>>=1" gives ">>>=" rather than ">>" or ">>>". A
     * character that no entry matches becomes a one-character operator.
     */
    private static final String[] OPERATORS = {">>>=", "<<=", ">>=", ">>>", "...", "&&", "||", "==", "!=", "<=", ">=", "<<", ">>",
            "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "++", "--", "::"};
    /**
     * Levels run from loosest to tightest binding. parseBinary(0) handles "||" and gets its
     * operands from level 1, and so on down to "*" "/" "%", whose operands come from parseUnary.
     * So "a || b && c" becomes "a || (b && c)".
     */
    private static final String[][] LEVELS = {{"||"}, {"&&"}, {"|"}, {"^"}, {"&"}, {"==", "!="}, {"<", ">", "<=", ">="},
            {"<<", ">>", ">>>"}, {"+", "-"}, {"*", "/", "%"}};
    /**
     * A token in this set after the left side makes parseExpression build an assignment node.
     */
    private static final Set<String> ASSIGNING = Set.of("=", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "<<=", ">>=", ">>>=");
    /**
     * These names start a declaration in isDeclaration, and declaredType looks them up with
     * findType rather than findClass.
     */
    private static final Set<String> PRIMITIVES = Set.of("boolean", "byte", "char", "short", "int", "long", "float", "double");

    private final Interpreter outer;
    private final String source;
    /** Kinds: 'i' identifier or keyword, 'n' number, 's' string, 'c' char, 'o' operator, 'e' end. */
    private final List<Token> tokens = new ArrayList<>();
    /**
     * Index of the next unread token. The list always ends with one 'e' token and next never moves
     * past it, so peek stays in range.
     */
    private int position;

    ExpressionParser(Interpreter outer, String source) throws EvalException {
        this.outer = outer;
        this.source = source;
        // Tokenizing here means an unclosed literal or a bad escape throws from the constructor,
        // before parse is ever called.
        scan();
    }

    /** An Expression when the whole input is one expression, else the Evaluator of its statements. */
    Object parse() throws EvalException {
        try {
            Expression expression = parseExpression();
            // The lone expression is kept only if it used up every token. "x = 1; y" stops at ";"
            // and so is read again as statements.
            if (peek().kind == 'e') {
                return expression;
            }
        } catch (EvalException e) {
            // not a lone expression: read it as statements
        }
        // Any EvalException from the expression attempt lands here as well. The same tokens are
        // then read from the first one as a list of statements.
        position = 0;
        List<Evaluator> statements = new ArrayList<>();
        while (peek().kind != 'e') {
            Evaluator statement = parseStatement();
            if (statement != null) {
                statements.add(statement);
            }
        }
        // A single statement is returned without a wrapper. Otherwise the statements go into a
        // composite with flag false, whereas a brace block passes true.
        return statements.size() == 1 ? statements.get(0) : new CompositeEvaluator(outer, statements, false);
    }

    private Evaluator parseStatement() throws EvalException {
        Token token = next();
        // Only identifier and operator tokens are compared with the keywords. Literals and the end
        // token switch on the empty string and fall through to the default case.
        switch (token.kind == 'i' || token.kind == 'o' ? token.text : "") {
            case "{":
                List<Evaluator> block = new ArrayList<>();
                // An unclosed block does not loop forever. At the end of input, parseStatement
                // gets the 'e' token and throws.
                while (!accept("}")) {
                    Evaluator statement = parseStatement();
                    if (statement != null) {
                        block.add(statement);
                    }
                }
                return new CompositeEvaluator(outer, block, true);
            case ";":
                // An empty statement yields null, and every caller that collects statements skips
                // nulls.
                return null;
            case "if":
                Expression condition = parseCondition();
                Evaluator then = body();
                // An "else" goes to the nearest "if", because an inner if statement parsed by
                // body() takes the "else" first.
                return new ConditionalExpr(outer, condition, then, accept("else") ? body() : null);
            case "while":
                Expression whileCondition = parseCondition();
                return new LoopExpr(outer, whileCondition, body(), true, null, null, false);
            case "do":
                Evaluator repeated = body();
                expect("while");
                Expression until = parseCondition();
                end();
                // The do form passes false where the while form passes true, and its condition
                // comes after the body.
                return new LoopExpr(outer, until, repeated, false, null, null, false);
            case "for":
                return parseFor();
            case "switch":
                return parseSwitch();
            case "break":
                // break and continue carry their optional label, which is null when no identifier
                // follows.
                return new StringLiteralExpr(label());
            case "continue":
                return new IdentifierExpr(label());
            case "return":
                // A bare "return;", or "return" at the end of input, carries a null expression.
                Expression result = peek().text.equals(";") || peek().kind == 'e' ? null : parseExpression();
                end();
                return new NewObjectExpr(result);
            case "throw":
                Expression thrown = parseExpression();
                end();
                return new ThrowExpr(outer, thrown);
            case "assert":
                Expression asserted = parseExpression();
                Expression message = accept(":") ? parseExpression() : null;
                end();
                return new ConditionalEvaluator(outer, asserted, message);
            case "import":
                String name = dotted();
                end();
                // The class must be found now. "import java.util.List;" is stored under the simple
                // name "List".
                ReferenceType imported = outer.findClass(name);
                if (imported == null) {
                    throw new EvalException(outer, "unknown class " + name);
                }
                return new MapUpdateExpr(outer, name.substring(name.lastIndexOf('.') + 1), imported, false);
            default:
        }
        // An identifier followed by ":" labels the statement after it. The keyword cases above are
        // checked first, so they are never taken as labels.
        if (token.kind == 'i' && peek().text.equals(":")) {
            next();
            return new LabelMatchExpr(outer, token.text, parseStatement());
        }
        if (token.kind == 'e') {
            throw error(token);
        }
        // Steps back onto the token just read so that the declaration or expression parser sees it
        // again. This cannot be the end token, which has already thrown.
        position--;
        if (isDeclaration()) {
            Evaluator declaration = parseDeclaration();
            end();
            return declaration;
        }
        Expression expression = parseExpression();
        end();
        return new ExecuteStatementExpr(expression);
    }

    private Evaluator body() throws EvalException {
        Evaluator statement = parseStatement();
        // A lone ";" as a body becomes an empty composite, so if and loop nodes always get a body.
        return statement != null ? statement : new CompositeEvaluator(outer, null, false);
    }

    /**
     * Parses "for (init; condition; update) body". In "for (;;)" all three parts are null, and the
     * init may be a declaration such as "int i = 0" or a comma list of expressions.
     */
    private Evaluator parseFor() throws EvalException {
        expect("(");
        Evaluator first = null;
        if (!accept(";")) {
            first = isDeclaration() ? parseDeclaration() : new CompositeEvaluator(outer, statementList(), false);
            expect(";");
        }
        Expression condition = peek().text.equals(";") ? null : parseExpression();
        expect(";");
        Evaluator update = peek().text.equals(")") ? null : new CompositeEvaluator(outer, statementList(), false);
        expect(")");
        return new LoopExpr(outer, condition, body(), true, first, update, true);
    }

    /**
     * Reads at least one expression and wraps each as a statement, as in "i++, j--".
     */
    private List<Evaluator> statementList() throws EvalException {
        List<Evaluator> list = new ArrayList<>();
        do {
            list.add(new ExecuteStatementExpr(parseExpression()));
        } while (accept(","));
        return list;
    }

    /**
     * Each label maps to body.size() at the point it is read, which is the index of the next
     * statement in one flat list. This lets execution fall through. "case 1: a(); case 2: b();
     * default: c();" gives 1→0, 2→1 and default 2. A repeated label replaces the earlier entry in
     * its map.
     */
    private Evaluator parseSwitch() throws EvalException {
        Expression selector = parseCondition();
        Type type = selector.getType();
        expect("{");
        List<Evaluator> body = new ArrayList<>();
        Map<TypedValue, Integer> byValue = new HashMap<>();
        Map<String, Integer> byName = new HashMap<>();
        Integer otherwise = null;
        while (!accept("}")) {
            if (accept("case")) {
                Token constant = peek();
                // For an enum selector, a bare identifier names a constant, and its value is read
                // from the static field of that name.
                if (type instanceof ClassType && ((ClassType) type).isEnum() && constant.kind == 'i') {
                    next();
                    Field field = ((ClassType) type).fieldByName(constant.text);
                    if (field == null) {
                        throw new EvalException(outer, "no constant " + constant.text + " in " + type.name());
                    }
                    byValue.put(outer.wrap(((ClassType) type).getValue(field), null), body.size());
                } else if (constant.kind == 's' && EvalContext.isArrayType(type)) {
                    next();
                    byName.put(constant.value, body.size());
                } else {
                    // Other labels are parsed at binary level 0, which takes in neither ?: nor
                    // assignment, so the ":" is left for expect. They are evaluated in the program
                    // now, while parsing.
                    byValue.put(outer.resolveValue(outer.evaluateTree(parseBinary(0))), body.size());
                }
                expect(":");
            } else if (accept("default")) {
                expect(":");
                otherwise = body.size();
            } else {
                Evaluator statement = parseStatement();
                if (statement != null) {
                    body.add(statement);
                }
            }
        }
        return new IndexedLookupExpr(outer, selector, body, byValue, byName, otherwise);
    }

    /**
     * Looks ahead with a local index and never moves `position`. It accepts an optional "final",
     * then a primitive or "var" followed by a name or "[". Otherwise it accepts a dotted name,
     * balanced type arguments and "[]" pairs, followed by an identifier and then "=", ";", "," or
     * the end.
     */
    private boolean isDeclaration() {
        int at = position;
        if (tokens.get(at).text.equals("final")) {
            at++;
        }
        Token first = tokens.get(at);
        if (PRIMITIVES.contains(first.text) || first.text.equals("var")) {
            return tokens.get(at + 1).kind == 'i' || tokens.get(at + 1).text.equals("[");
        }
        if (first.kind != 'i') {
            return false;
        }
        at++;
        while (tokens.get(at).text.equals(".") && tokens.get(at + 1).kind == 'i') {
            at += 2;
        }
        if (tokens.get(at).text.equals("<")) {
            for (int depth = 0; at < tokens.size() - 1; at++) {
                String text = tokens.get(at).text;
                // ">>" and ">>>" close two and three levels. In "Map<String, List<Integer>>" the
                // depth goes 1, 2, then 0 at ">>", and the index moves past that token.
                depth += text.equals("<") ? 1 : text.equals(">") ? -1 : text.equals(">>") ? -2 : text.equals(">>>") ? -3 : 0;
                if (depth <= 0) {
                    at++;
                    break;
                }
            }
        }
        while (tokens.get(at).text.equals("[") && tokens.get(at + 1).text.equals("]")) {
            at += 2;
        }
        String after = tokens.get(at + 1 < tokens.size() ? at + 1 : at).text;
        // If the index sits on the final token, that token is the end token, which is not an
        // identifier. The check is then false before reaching at + 1.
        return tokens.get(at).kind == 'i' && (after.equals("=") || after.equals(";") || after.equals(",") || tokens.get(at + 1).kind == 'e');
    }

    private Evaluator parseDeclaration() throws EvalException {
        accept("final");
        String typeName = dotted();
        // Type arguments are skipped and not kept, so "List<String> a" declares `a` with the type
        // List.
        if (accept("<")) {
            for (int depth = 1; depth > 0; ) {
                String text = next().text;
                depth += text.equals("<") ? 1 : text.equals(">") ? -1 : text.equals(">>") ? -2 : text.equals(">>>") ? -3 : 0;
            }
        }
        while (accept("[")) {
            expect("]");
            typeName += "[]";
        }
        // "var" leaves the type null. Any other name must resolve now, or declaredType throws.
        Type type = typeName.equals("var") ? null : declaredType(typeName);
        List<VariableInfo> variables = new ArrayList<>();
        do {
            // The index is the variable's place within this declaration. In "int a = 1, b;", a
            // gets 0 with a value and b gets 1 with none.
            VariableInfo variable = new VariableInfo(identifier(), null, variables.size(), null);
            variable.type = type;
            if (accept("=")) {
                variable.setValue(parseExpression());
            }
            variables.add(variable);
        } while (accept(","));
        return new AssignVariablesAction(outer, OwnerKind.EVALUATOR, null, false, variables, null);
    }

    private Type declaredType(String name) throws EvalException {
        String element = name.replace("[]", "");
        Type type = PRIMITIVES.contains(element) ? outer.findType(element) : outer.findClass(element);
        // For an array, the element type is found first and then the array type by its full name.
        // "String[][]" looks up the element type's name followed by "[][]", and a null result
        // throws.
        if (type != null && !element.equals(name)) {
            type = outer.findType(type.name() + name.substring(element.length()));
        }
        if (type == null) {
            throw new EvalException(outer, "unknown type " + name);
        }
        return type;
    }

    private Expression parseCondition() throws EvalException {
        expect("(");
        Expression condition = parseExpression();
        expect(")");
        return condition;
    }

    /**
     * Assignment recurses on its right side, so "a = b = 1" parses as "a = (b = 1)". The left side
     * must be a NamedResult.
     */
    Expression parseExpression() throws EvalException {
        int start = peek().start;
        Expression left = parseChoice();
        if (ASSIGNING.contains(peek().text)) {
            String operator = next().text;
            if (!(left instanceof NamedResult)) {
                throw new EvalException(outer, "cannot assign to " + left.getText());
            }
            // The final true marks this OperatorResult as an assignment. Binary operators pass
            // false.
            return done(new OperatorResult(outer, left, parseExpression(), operator, span(start), true), start);
        }
        return left;
    }

    private Expression parseChoice() throws EvalException {
        int start = peek().start;
        Expression condition = parseBinary(0);
        if (!accept("?")) {
            return condition;
        }
        // The true branch is a full expression, and the false branch recurses into parseChoice. So
        // "a ? b : c ? d : e" nests to the right.
        Expression whenTrue = parseExpression();
        expect(":");
        return done(new ConditionalValue(outer, condition, whenTrue, parseChoice(), span(start)), start);
    }

    private Expression parseBinary(int level) throws EvalException {
        int start = peek().start;
        Expression left = level + 1 < LEVELS.length ? parseBinary(level + 1) : parseUnary();
        // The loop keeps each level left-associative: "a - b - c" becomes "(a - b) - c". Because
        // `start` is fixed, each new node's text covers the whole chain so far.
        while (List.of(LEVELS[level]).contains(peek().text) && peek().kind == 'o') {
            String operator = next().text;
            Expression right = level + 1 < LEVELS.length ? parseBinary(level + 1) : parseUnary();
            // "&&" and "||" get their own node type. Every other binary operator becomes an
            // OperatorResult.
            left = done(operator.equals("&&") || operator.equals("||")
                    ? new StepAction(outer, left, right, operator, span(start))
                    : new OperatorResult(outer, left, right, operator, span(start), false), start);
        }
        return left;
    }

    private Expression parseUnary() throws EvalException {
        int start = peek().start;
        if (accept("!")) {
            return done(new CachedValueResult(outer, parseUnary(), span(start)), start);
        } else if (accept("+")) {
            return parseUnary();
        } else if (accept("-")) {
            // A minus right before a number is folded into the literal. This is why "-2147483648"
            // parses as an int, while "2147483648" alone fails in Integer.parseInt.
            if (peek().kind == 'n') {
                return done(literal(number("-" + next().text)), start);
            }
            // Any other negation becomes "0 - operand", and "~x" below becomes "x ^ -1".
            Expression zero = literal(outer.vm.mirrorOf(0));
            return done(new OperatorResult(outer, zero, parseUnary(), "-", span(start), false), start);
        } else if (accept("~")) {
            Expression operand = parseUnary();
            return done(new OperatorResult(outer, operand, literal(outer.vm.mirrorOf(-1)), "^", span(start), false), start);
        }
        return parsePostfix();
    }

    /**
     * `start` is taken once, so each node in a chain like "a.b(c)[0]" records text from "a"
     * onward. A name followed by "(" becomes a call, otherwise a member access.
     */
    private Expression parsePostfix() throws EvalException {
        int start = peek().start;
        Expression expression = parsePrimary();
        while (true) {
            if (accept(".")) {
                String name = identifier();
                expression = done(peek().text.equals("(")
                        ? new CallResult(outer, expression, name, arguments(), null, span(start))
                        : new NameResult(outer, expression, name, span(start)), start);
            } else if (accept("[")) {
                Expression index = parseExpression();
                expect("]");
                expression = done(new ElementResult(outer, expression, index, span(start)), start);
            } else {
                return expression;
            }
        }
    }

    private Expression parsePrimary() throws EvalException {
        int start = peek().start;
        Token token = next();
        Expression primary;
        if (token.kind == 'n') {
            primary = literal(number(token.text));
        } else if (token.kind == 's') {
            primary = literal(outer.vm.mirrorOf(token.value));
        } else if (token.kind == 'c') {
            primary = literal(outer.vm.mirrorOf(token.value.charAt(0)));
        } else if (token.text.equals("(")) {
            primary = parseExpression();
            expect(")");
            // A parenthesized expression is returned without done, so its recorded text and span
            // stay those of the inner expression.
            return primary;
        } else if (token.kind != 'i') {
            throw error(token);
        } else if (token.text.equals("true") || token.text.equals("false")) {
            primary = literal(outer.vm.mirrorOf(token.text.equals("true")));
        } else if (token.text.equals("null")) {
            primary = literal(null);
        } else if (token.text.equals("this")) {
            primary = new FixedResult(new ObjectTarget(outer.frames.currentFrame().thisObject()), span(start), false);
        } else if (token.text.equals("new")) {
            String created = dotted();
            primary = new CallResult(outer, null, "<init>", arguments(), created, span(start));
        } else if (peek().text.equals("(")) {
            primary = new CallResult(outer, null, token.text, arguments(), null, span(start));
        } else {
            primary = new NameResult(outer, null, token.text, span(start));
        }
        return done(primary, start);
    }

    private List<Expression> arguments() throws EvalException {
        expect("(");
        List<Expression> arguments = new ArrayList<>();
        if (!accept(")")) {
            do {
                arguments.add(parseExpression());
            } while (accept(","));
            expect(")");
        }
        return arguments;
    }

    private Expression literal(Value value) throws EvalException {
        return new FixedResult(outer.wrap(value, null), span(peek().start), true);
    }

    private Value number(String text) throws EvalException {
        // Underscores are dropped and case is folded before any test. "1_000L" becomes "1000l", a
        // long.
        String digits = text.replace("_", "").toLowerCase();
        try {
            // Hex is tested before the "f" and "d" suffixes because those letters are hex digits:
            // "0x1f" must not become a float. Without "l" the value is narrowed to int, so
            // "0xFFFFFFFF" gives -1.
            if (digits.startsWith("0x") || digits.startsWith("-0x")) {
                boolean wide = digits.endsWith("l");
                long value = Long.parseUnsignedLong(digits.replace("-", "").substring(2).replace("l", ""), 16);
                value = digits.startsWith("-") ? -value : value;
                return wide ? outer.vm.mirrorOf(value) : outer.vm.mirrorOf((int) value);
            } else if (digits.endsWith("l")) {
                return outer.vm.mirrorOf(Long.parseLong(digits.substring(0, digits.length() - 1)));
            } else if (digits.endsWith("f")) {
                return outer.vm.mirrorOf(Float.parseFloat(digits));
            } else if (digits.endsWith("d") || digits.contains(".") || digits.contains("e")) {
                return outer.vm.mirrorOf(Double.parseDouble(digits));
            }
            return outer.vm.mirrorOf(Integer.parseInt(digits));
        } catch (NumberFormatException e) {
            throw new EvalException(outer, "bad number " + text);
        }
    }

    /**
     * An optional label name, then the end of the statement.
     */
    private String label() throws EvalException {
        String label = peek().kind == 'i' ? next().text : null;
        end();
        return label;
    }

    private String dotted() throws EvalException {
        StringBuilder name = new StringBuilder(identifier());
        while (accept(".")) {
            name.append('.').append(identifier());
        }
        return name.toString();
    }

    private String identifier() throws EvalException {
        Token token = next();
        if (token.kind != 'i') {
            throw error(token);
        }
        return token.text;
    }

    /** The end of a statement: a semicolon, or the end of the input. */
    private void end() throws EvalException {
        // Accepts ";" or the end of input, so the last statement may leave out its semicolon.
        if (!accept(";") && peek().kind != 'e') {
            throw error(peek());
        }
    }

    private Expression done(Expression expression, int start) {
        // The end offset is taken from the last consumed token. The max calls keep the index at
        // zero or above and the substring from being reversed.
        int end = tokens.get(Math.max(position - 1, 0)).end;
        expression.text = source.substring(start, Math.max(start, end));
        return expression;
    }

    private TokenSpan span(int start) {
        TokenSpan span = new TokenSpan();
        span.start = start;
        span.end = tokens.get(Math.max(position - 1, 0)).end;
        return span;
    }

    private Token peek() {
        return tokens.get(position);
    }

    /**
     * At the end token the cursor stays put, so repeated calls keep returning that same token.
     */
    private Token next() {
        Token token = tokens.get(position);
        if (token.kind != 'e') {
            position++;
        }
        return token;
    }

    private boolean accept(String text) {
        // String and char literal tokens are never accepted as punctuation.
        if (peek().text.equals(text) && peek().kind != 's' && peek().kind != 'c') {
            position++;
            return true;
        }
        return false;
    }

    private void expect(String text) throws EvalException {
        if (!accept(text)) {
            throw error(peek());
        }
    }

    private EvalException error(Token token) {
        // The reported position is the token's start offset plus one.
        return new EvalException(outer, token.kind == 'e' ? "unexpected end of input"
                : "syntax error at " + (token.start + 1) + ": " + token.text);
    }

    private void scan() throws EvalException {
        int at = 0;
        while (true) {
            // The end token is added exactly once, with start and end both equal to the source
            // length.
            while (at < source.length() && Character.isWhitespace(source.charAt(at))) {
                at++;
            }
            if (at >= source.length()) {
                tokens.add(new Token('e', "", null, at, at));
                return;
            }
            char c = source.charAt(at);
            int start = at;
            // Keywords are scanned as identifiers. The parser tells them apart by their text.
            if (Character.isJavaIdentifierStart(c)) {
                while (at < source.length() && Character.isJavaIdentifierPart(source.charAt(at))) {
                    at++;
                }
                tokens.add(new Token('i', source.substring(start, at), null, start, at));
            } else if (Character.isDigit(c) || c == '.' && at + 1 < source.length() && Character.isDigit(source.charAt(at + 1))) {
                while (at < source.length() && (Character.isLetterOrDigit(source.charAt(at)) || source.charAt(at) == '.'
                        || source.charAt(at) == '_' || (source.charAt(at) == '-' || source.charAt(at) == '+')
                        && Character.toLowerCase(source.charAt(at - 1)) == 'e' && !source.startsWith("0x", start))) {
                    at++;
                }
                tokens.add(new Token('n', source.substring(start, at), null, start, at));
            } else if (c == '"' || c == '\'') {
                StringBuilder value = new StringBuilder();
                for (at++; at < source.length() && source.charAt(at) != c; at++) {
                    char d = source.charAt(at);
                    if (d == '\\' && at + 1 < source.length()) {
                        d = source.charAt(++at);
                        // "btnfr0" maps position by position onto the control characters. Other
                        // escaped characters, such as a backslash or a quote, are kept as they
                        // are.
                        int escape = "btnfr0".indexOf(d);
                        if (escape >= 0) {
                            d = "\b\t\n\f\r\0".charAt(escape);
                        } else if (d == 'u' && at + 4 < source.length()) {
                            try {
                                d = (char) Integer.parseInt(source.substring(at + 1, at + 5), 16);
                            } catch (NumberFormatException e) {
                                throw new EvalException(outer, "bad escape at " + (at + 1));
                            }
                            at += 4;
                        }
                    }
                    value.append(d);
                }
                // Running off the end, or a char literal that does not hold exactly one character,
                // is reported as an unclosed literal at the opening quote.
                if (at >= source.length() || c == '\'' && value.length() != 1) {
                    throw new EvalException(outer, "unclosed literal at " + (start + 1));
                }
                at++;
                tokens.add(new Token(c == '"' ? 's' : 'c', source.substring(start, at), value.toString(), start, at));
            } else {
                String operator = String.valueOf(c);
                for (String candidate : OPERATORS) {
                    if (source.startsWith(candidate, at)) {
                        operator = candidate;
                        break;
                    }
                }
                at += operator.length();
                tokens.add(new Token('o', operator, null, start, at));
            }
        }
    }

    /**
     * start and end are offsets into the source, with end exclusive. text keeps a literal's
     * quotes, and value holds its unescaped contents.
     */
    private static final class Token {
        final char kind;
        final String text;
        /** The value of a string or char literal. */
        final String value;
        final int start;
        final int end;

        Token(char kind, String text, String value, int start, int end) {
            this.kind = kind;
            this.text = text;
            this.value = value;
            this.start = start;
            this.end = end;
        }
    }
}
