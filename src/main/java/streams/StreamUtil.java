/*
 * Stream helpers that read until end of input and leave closing to the caller, plus a close that
 * keeps the original failure as the one thrown.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Copies the rest of in to out in 8 KiB chunks; neither stream is closed. Returns the bytes
     * copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        int read;
        // read gives -1 only at end of stream, so every non-negative count is written and the loop
        // continues.
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            // The count is a long, so copies beyond 2 GiB do not overflow it.
            copied += read;
        }
        return copied;
    }

    /**
     * Reads the rest of the reader as one string; the reader is not closed.
     */
    public static String readText(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int read;
        while ((read = reader.read(buffer)) >= 0) {
            // Appends only the chars read this round, since the rest of the buffer may hold stale
            // data from a longer earlier read.
            text.append(buffer, 0, read);
        }
        return text.toString();
    }

    /**
     * Closes after a failure: an error from close is added to cause as suppressed, so cause stays
     * the one that is thrown.
     */
    public static void closeAfterFailure(AutoCloseable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            // Catching Throwable means even an Error from close is attached to cause rather than
            // replacing it.
            cause.addSuppressed(closeError);
        }
    }
}
