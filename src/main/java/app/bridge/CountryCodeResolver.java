package app.bridge;

import androidx.lifecycle.i0;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import functions.ValueSupplier;

/**
 * Resolves a country code: a saved one while fresh, else the first usable source, else "US". The
 * result is always saved.
 */
public final class CountryCodeResolver {
    public static final Set isoCountries;
    public final PrefsValueSource countryStore;
    public final PrefsValueSource savedAtStore;
    public final i0 enabledFlag;
    public final CountryCodeSaver saver;
    public final List sources;
    public final ValueSupplier clock;

    static {
        String[] countries = Locale.getISOCountries();
        isoCountries = n8.CollectionUtil.asCollection(countries);
    }

    public CountryCodeResolver(PrefsValueSource countryStore, PrefsValueSource savedAtStore, i0 enabledFlag, CountryCodeSaver saver, List sources) {
        a8.c_2 clock = new a8.c_2(3);
        this.countryStore = countryStore;
        this.savedAtStore = savedAtStore;
        this.enabledFlag = enabledFlag;
        this.saver = saver;
        this.sources = sources;
        this.clock = clock;
    }

    /**
     * Synchronized, so concurrent callers cannot query sources and save at the same time.
     */
    public final synchronized String resolveCountryCode() {
        long now = ((Number) this.clock.read()).longValue();
        long age = now - ((Number) this.savedAtStore.read()).longValue();
        String savedCode = s0.f_2.K((String) this.countryStore.read());
        // A saved code is reused for up to one day.
        if (savedCode != null) {
            // 86400000 ms is 24 hours. A negative age after a clock change, or a false flag,
            // forces a fresh lookup.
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
                // List order sets priority; a throwing source counts as giving no code.
                value = (String) source.read();
            } catch (Throwable th) {
                value = new m8.d(th);
            }
            code = s0.f_2.K((String) (value instanceof m8.d ? null : value));
            if (code != null) {
                break;
            }
        }
        if (code == null) {
            code = "US";
        }
        // The "US" fallback is saved too, so it is reused for up to a day.
        this.saver.g(code, now);
        return code;
    }
}
