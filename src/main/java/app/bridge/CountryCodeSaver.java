/*
 * Persists a resolved country code. The code and its time go into SharedPreferences under
 * "country_code" and "country_saved_at". Only after that commit succeeds is the single character
 * "1" written to the marker file. invoke takes both values as untyped arguments and returns Unit
 * on success.
 */
package app.bridge;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import errors.Failures;
import functions.BiInvokable;
import lang.Unit;
import streams.StreamUtil;

public final class CountryCodeSaver implements BiInvokable {
    public final SharedPreferences prefs;
    public final File file;

    public CountryCodeSaver(SharedPreferences prefs, File file) {
        this.prefs = prefs;
        this.file = file;
    }

    @Override
    public final Object invoke(Object p0, Object obj) {
        try {
            String code = (String) p0;
            long savedAt = (Long) obj;
            // commit blocks until the write finishes and reports success. Both keys go in one
            // edit, so they are stored together before the file is touched.
            if (this.prefs.edit().putString("country_code", code).putLong("country_saved_at", savedAt).commit()) {
                Charset charset = StandardCharsets.UTF_8;
                // Opening the stream truncates any existing file, so a successful write leaves
                // exactly one byte in it.
                FileOutputStream fileOutputStream = new FileOutputStream(this.file);
                try {
                    byte[] bytes = "1".getBytes(charset);
                    fileOutputStream.write(bytes);
                } catch (Throwable th) {
                    StreamUtil.closeAfterFailure(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
                return Unit.INSTANCE;
            }
            Failures.illegalState("Check failed.");
            return null;
        } catch (IOException e) {
            // invoke cannot declare IOException, so file errors reach the caller unchecked.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
