/*
 * Sets os.name and os.version to three sample systems in turn and checks what PlatformDetector
 * reports for each. Because the properties change between assertions, the checks rely on the
 * detector reading them on every call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Platform detection: Platform and UriResolver throw on load (blank string tables), so this runs the
 * detection that the other parts use, PlatformDetector, on the system properties it reads.
 */
class PlatformDetectorTest {

    @Test
    void detectsSystemAndWindowsVersionFromProperties() {
        // Both values are saved first so that the finally block can put them back for later tests
        // in the same JVM.
        String name = System.getProperty("os.name");
        String version = System.getProperty("os.version");
        try {
            System.setProperty("os.name", "Windows 98");
            System.setProperty("os.version", "4.10");
            assertTrue(PlatformDetector.isWindows());
            assertTrue(PlatformDetector.isFallbackMode());
            assertFalse(PlatformDetector.isXpOrLater());

            System.setProperty("os.name", "Windows 10");
            System.setProperty("os.version", "10.0");
            assertFalse(PlatformDetector.isFallbackMode());
            assertTrue(PlatformDetector.isXpOrLater());
            assertFalse(PlatformDetector.usesAlternateKeys());

            // os.version is still 10.0 here, so isXpOrLater being false shows that a version
            // number alone is not enough without a Windows name.
            System.setProperty("os.name", "Mac OS X");
            assertTrue(PlatformDetector.isMacOs());
            assertFalse(PlatformDetector.isWindows());
            assertTrue(PlatformDetector.usesAlternateKeys());
            assertFalse(PlatformDetector.isXpOrLater());
        } finally {
            // System.setProperty throws NullPointerException for a null value, so this restore
            // assumes both properties were set before the test.
            System.setProperty("os.name", name);
            System.setProperty("os.version", version);
        }
    }
}
