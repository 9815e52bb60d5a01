/*
 * Supplies one raw country string from the device, chosen by kind. Kind 0 gives the SIM country, 1
 * the country of the first configured locale, and any other value the country of the current
 * mobile network. Nothing is validated here. A missing telephony service or locale yields null.
 */
package app.bridge;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import functions.ValueSupplier;

public final class CountryProvider implements ValueSupplier {
    public final int kind;
    public final Context context;

    public CountryProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object read() {
        switch (this.kind) {
            case 0: {
                String none = null;
                // "phone" is the value of Context.TELEPHONY_SERVICE. The instanceof check turns an
                // absent or unexpected service into null rather than a ClassCastException.
                Object systemService = this.context.getSystemService("phone");
                TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                return telephonyManager != null ? telephonyManager.getSimCountryIso() : none;
            }
            case 1: {
                Locale locale = this.context.getResources().getConfiguration().getLocales().get(0);
                if (locale != null) {
                    return locale.getCountry();
                }
                return null;
            }
            default: {
                String none = null;
                Object systemService = this.context.getSystemService("phone");
                TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                return telephonyManager != null ? telephonyManager.getNetworkCountryIso() : none;
            }
        }
    }
}
