/*
 * Runs MemberInvoker on members read by reflection from JDK classes. Member.of lists a type's
 * members of one kind, and the member helper picks one by its description text. invoke passes that
 * member to openEditor with a callback that completes a future, so each call yields an outcome
 * text: null after success, or a message after a failure. A new object is stored under a name from
 * resolvePath, read back with get, and given by that name as an argument to a later call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The member chooser: it stops where ChoiceDialog loads; the invocation it hands on runs. */
class MemberInvokerTest {
    /**
     * JUnit makes a new test instance for each test, so the names and objects the invoker keeps
     * carry from one invoke to the next only within one test.
     */
    private final MemberInvoker invoker = new MemberInvoker();

    private static Member member(Class<?> type, InvocationKind kind, String description) {
        // orElseThrow fails the test if no member has exactly that description.
        return Member.of(type, kind).stream().filter(m -> m.getDescription().equals(description)).findFirst().orElseThrow();
    }

    private String invoke(Member member, Object target, boolean keep, String identifier, String... arguments)
        throws Exception {
        CompletableFuture<String> outcome = new CompletableFuture<>();
        invoker.openEditor(member, null, arguments, target, keep, true, identifier, "test", outcome::complete, null);
        // Waits up to ten seconds for the callback.
        return outcome.get(10, TimeUnit.SECONDS);
    }

    @Test
    void memberChooserStopsWhereChoiceDialogLoads() {
        List<Member> members = Member.of(StringBuilder.class, InvocationKind.CONSTRUCTOR);
        assertThrows(LinkageError.class, () -> new ChoiceDialog(null, members, InvocationKind.CONSTRUCTOR, invoker,
            null, "java.lang.StringBuilder", "StringBuilder", new ArgumentType[0], 0,
            new ArgumentType[] {new ArgumentType("Public", Member.PUBLIC)}, 0, new CloseRegistry.Plain()));
    }

    @Test
    void createsAnObjectThenPassesItToAMethod() throws Exception {
        String name = invoker.resolvePath("java.lang.StringBuilder", null);
        assertNull(invoke(member(StringBuilder.class, InvocationKind.CONSTRUCTOR, "public StringBuilder(String)"),
            null, false, name, "\"ab\""));
        Object builder = invoker.get(name);
        // Passing the builder's own name as the argument makes it append itself, which turns ab
        // into abab.
        assertNull(invoke(member(StringBuilder.class, InvocationKind.METHOD, "public StringBuilder append(CharSequence)"),
            builder, true, null, name));
        assertEquals("abab", builder.toString());
        assertEquals(List.of(name, "stringBuilder2"),
            invoker.listEntries(member(String.class, InvocationKind.METHOD, "public boolean contentEquals(CharSequence)"), 0));
    }

    @Test
    void reportsWhatWentWrong() throws Exception {
        Member parseInt = member(Integer.class, InvocationKind.METHOD, "public static int parseInt(String)");
        // A thrown exception is reported as its text, which starts with the exception's class
        // name.
        assertTrue(invoke(parseInt, null, true, null, "x").startsWith("java.lang.NumberFormatException"));
        Member abs = member(Math.class, InvocationKind.METHOD, "public static int abs(int)");
        assertEquals("Not a value of type int: one", invoke(abs, null, true, null, "one"));
        Member constructor = member(StringBuilder.class, InvocationKind.CONSTRUCTOR, "public StringBuilder()");
        // A name that starts with a digit is refused for the new object.
        assertEquals("Not a free name: 2nd", invoke(constructor, null, false, "2nd"));
    }

    @Test
    void flagsAndSharedTextFollowTheMember() {
        Member valueOf = member(String.class, InvocationKind.METHOD, "public static String valueOf(int)");
        assertTrue(valueOf.isFlagSet(Member.PUBLIC) && valueOf.hasFlag(Member.STATIC) && !valueOf.hasFlag(Member.INSTANCE));
        Member clone = member(Object.class, InvocationKind.METHOD, "protected native Object clone()");
        assertTrue(!clone.isFlagSet(Member.PUBLIC) && clone.isFlagSet(Member.PROTECTED) && clone.isNative());
        // Two members with the same signature text give the same toText, even when different
        // classes declare them.
        assertEquals(member(Object.class, InvocationKind.METHOD, "public String toString()").toText(),
            member(String.class, InvocationKind.METHOD, "public String toString()").toText());
    }
}
