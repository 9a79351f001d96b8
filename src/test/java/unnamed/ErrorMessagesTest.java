package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** An error is described by its message, or by its kind when it has none. */
class ErrorMessagesTest {

    @Test
    void describesByMessageElseByKind() {
        assertEquals("disk full", ErrorMessages.describe(new IOException("disk full")));
        assertEquals("IOException", ErrorMessages.describe(new IOException()));
        assertEquals("IOException", ErrorMessages.describe(new IOException("")));
    }
}
