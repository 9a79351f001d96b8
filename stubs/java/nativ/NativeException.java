package nativ;

/**
 * Stands in for the native library's error: a call into the library failed. The library cannot be had; its
 * plain-Java stand-ins ({@link NativeLoader}) throw this where it would have failed.
 */
public class NativeException extends Exception {
    public NativeException(String message) {
        super(message);
    }
}
