package n9;

import java.io.IOException;
import java.io.Reader;

public final class b_2 {

    private b_2() {
    }

    /**
     * Reads the rest of the reader as one string; the reader is not closed.
     */
    public static String a0(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int read;
        while ((read = reader.read(buffer)) >= 0) {
            text.append(buffer, 0, read);
        }
        return text.toString();
    }
}
