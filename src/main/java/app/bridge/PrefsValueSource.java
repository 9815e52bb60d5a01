/*
 * Supplies one SharedPreferences value per read, selected by mode. This is either the stored
 * country code string, or null when absent, or the save time as a long, or 0 when absent.
 */
package app.bridge;

import android.content.SharedPreferences;

import functions.ValueSupplier;

public final class PrefsValueSource implements ValueSupplier {

    // 0 reads the saved country code, any other value its save time
    public final int mode;
    public final SharedPreferences prefs;

    public PrefsValueSource(SharedPreferences prefs, int mode) {
        this.mode = mode;
        this.prefs = prefs;
    }

    @Override
    public Object read() {
        switch (mode) {
            case 0: {
                return prefs.getString("country_code", null);
            }
            default: {
                return prefs.getLong("country_saved_at", 0L);
            }
        }
    }
}
