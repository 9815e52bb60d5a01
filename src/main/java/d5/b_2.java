package d5;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class b_2 {

    private b_2() {
    }

    /**
     * Copies the rest of in to out in 8 KiB chunks; neither stream is closed. Returns the bytes
     * copied.
     */
    public static long a(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }
}
