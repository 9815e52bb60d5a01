/*
 * Reads a yes/no flag from a file's text each time read is called.
 */
package app.bridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import functions.ValueSupplier;

import streams.StreamUtil;

/**
 * True while the marker file that CountryCodeSaver writes holds "1"; a missing or unreadable
 * file reads as false.
 */
public final class MarkerFileFlag implements ValueSupplier {
    public final File file;

    public MarkerFileFlag(File file) {
        this.file = file;
    }

    @Override
    public Object read() {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Compared without trimming, so any extra character, such as a trailing newline, makes
            // the flag false.
            return "1".equals(StreamUtil.readText(reader));
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing file also ends here.
            return false;
        }
    }
}
