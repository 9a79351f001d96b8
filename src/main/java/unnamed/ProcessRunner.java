package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

/**
 * Runs helper programs to their end: the program's output is read as it comes, so that it never waits on a full
 * pipe, and kept where the caller wants it.
 */
final class ProcessRunner {
    private ProcessRunner() {
    }

    /**
     * Runs the command and keeps the first {@code maxChars} characters of its output in {@code output[0]}; a
     * program that has not ended after {@code timeoutMillis} is stopped.
     *
     * @return the exit value, or -1 if the program was stopped
     */
    static int run(String[] command, long timeoutMillis, int maxChars, String[] output)
            throws InterruptedException, IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder text = new StringBuilder();
        Thread reader = new Thread(() -> read(process.getInputStream(), text, maxChars), "output of " + command[0]);
        reader.setDaemon(true);
        reader.start();
        boolean ended;
        try {
            ended = process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            process.destroyForcibly();
            throw e;
        }
        if (!ended) {
            process.destroyForcibly();
            return -1;
        }
        reader.join(timeoutMillis);
        synchronized (text) {
            output[0] = text.toString();
        }
        return process.exitValue();
    }

    /** Waits for the program to end, reading and dropping its output. */
    static int run(Process process) {
        read(process.getInputStream(), null, 0);
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /** Reads the stream to its end, keeping up to {@code maxChars} characters in {@code kept} when not null. */
    private static void read(InputStream in, StringBuilder kept, int maxChars) {
        char[] buffer = new char[1024];
        try (Reader reader = new InputStreamReader(in, Charset.defaultCharset())) {
            for (int n; (n = reader.read(buffer)) >= 0; ) {
                if (kept != null) {
                    synchronized (kept) {
                        kept.append(buffer, 0, Math.min(n, Math.max(0, maxChars - kept.length())));
                    }
                }
            }
        } catch (IOException e) {
            // the program ended
        }
    }
}
