package androidx.lifecycle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import functions.ValueSupplier;

/**
 * True while the marker file that CountryCodeSaver writes holds "1"; a missing or unreadable
 * file reads as false.
 */
public final class i0 implements ValueSupplier {
    public final File file;

    public i0(File file) {
        this.file = file;
    }

    @Override
    public Object read() {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return "1".equals(n9.b_2.a0(reader));
        } catch (IOException e) {
            return false;
        }
    }
}
