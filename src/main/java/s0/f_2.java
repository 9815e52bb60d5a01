package s0;

import java.util.Locale;

import app.bridge.CountryCodeResolver;
import text.util.TextUtilsKt;

public final class f_2 {

    private f_2() {
    }

    /**
     * Trims and upper-cases a country code, e.g. " us" gives "US". Null, or a code that is not an
     * ISO 3166 country, gives null.
     */
    public static String K(String code) {
        if (code == null) {
            return null;
        }
        String normalized = TextUtilsKt.trim(code).toString().toUpperCase(Locale.ROOT);
        return CountryCodeResolver.isoCountries.contains(normalized) ? normalized : null;
    }
}
