/*
 * Picks a two-letter ISO country code for the device. It prefers a recently saved value and
 * otherwise asks a list of suppliers in order. resolveCountryCode reads the clock and the three
 * stores, falls back to the sources, and hands any newly chosen code with that same time to the
 * saver. Every candidate, saved or fresh, must pass normalizeCountryCode against the ISO set built
 * once at class load.
 */
package app.bridge;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import collections.CollectionUtil;
import functions.ValueSupplier;
import lang.Failure;
import text.util.TextUtilsKt;

public final class CountryCodeResolver {
    public static final Set isoCountries;
    public final PrefsValueSource countryStore;
    public final PrefsValueSource savedAtStore;
    public final MarkerFileFlag enabledFlag;
    public final CountryCodeSaver saver;
    public final List sources;
    public final ValueSupplier clock;

    static {
        String[] countries = Locale.getISOCountries();
        isoCountries = CollectionUtil.asCollection(countries);
    }

    public CountryCodeResolver(PrefsValueSource countryStore, PrefsValueSource savedAtStore, MarkerFileFlag enabledFlag, CountryCodeSaver saver, List sources) {
        this.countryStore = countryStore;
        this.savedAtStore = savedAtStore;
        this.enabledFlag = enabledFlag;
        this.saver = saver;
        this.sources = sources;
        this.clock = System::currentTimeMillis;
    }

    public final synchronized String resolveCountryCode() {
        long now = ((Number) this.clock.read()).longValue();
        long age = now - ((Number) this.savedAtStore.read()).longValue();
        String savedCode = normalizeCountryCode((String) this.countryStore.read());
        // A saved code is reused for up to one day.
        if (savedCode != null) {
            // The flag must read true and the age must fall in [0, one day). A saved time later
            // than now gives a negative age and forces a fresh lookup. Example: saved at 1,000 and
            // now 3,601,000 gives an age of 3,600,000 (one hour), so the saved code is returned.
            if (((Boolean) this.enabledFlag.read()).booleanValue() && age >= 0 && age < 86400000) {
                return savedCode;
            }
        }
        Iterator it = this.sources.iterator();
        String code = null;
        while (it.hasNext()) {
            ValueSupplier source = (ValueSupplier) it.next();
            Object value;
            try {
                // The cast sits inside the try, so a throwing source, or one returning a
                // non-String, becomes a Failure. That counts as no answer, and the next source is
                // tried.
                value = (String) source.read();
            } catch (Throwable th) {
                value = new Failure(th);
            }
            code = normalizeCountryCode((String) (value instanceof Failure ? null : value));
            if (code != null) {
                break;
            }
        }
        // Reached when the list is empty or no source gave a valid code.
        if (code == null) {
            code = "US";
        }
        // Only a looked-up or default code is saved. The early return above leaves the stored time
        // alone, so a reused code expires one day after it was first saved.
        this.saver.invoke(code, now);
        return code;
    }

    /**
     * Trims and upper-cases a country code, e.g. " us" gives "US". Null, or a code that is not an
     * ISO 3166 country, gives null.
     */
    static String normalizeCountryCode(String code) {
        if (code == null) {
            return null;
        }
        String normalized = TextUtilsKt.trim(code).toString().toUpperCase(Locale.ROOT);
        return isoCountries.contains(normalized) ? normalized : null;
    }
}
