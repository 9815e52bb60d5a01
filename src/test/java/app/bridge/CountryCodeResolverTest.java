/*
 * Checks CountryCodeResolver with lambda sources against real preferences and a marker file. A
 * saved code is reused while it is fresh and the marker exists. Stale or future timestamps force a
 * new lookup. Invalid or throwing sources are skipped, and US is saved when no source answers.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.streambloom.streamflix.streamflixreborn.Host;

import functions.ValueSupplier;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeResolverTest {
    private final Host host = new Host();
    private final SharedPreferences prefs = host.activity.getSharedPreferences("test", Context.MODE_PRIVATE);
    private final File marker = new File(host.activity.getFilesDir(), "test_marker");

    private CountryCodeResolver resolver(ValueSupplier... sources) {
        return new CountryCodeResolver(new PrefsValueSource(prefs, 0), new PrefsValueSource(prefs, 1), new MarkerFileFlag(marker),
                new CountryCodeSaver(prefs, marker), List.of(sources));
    }

    @Test
    public void channelAnswersTheSimCountryThenReusesIt() {
        TelephonyManager telephony = (TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("de");
        shadowOf(telephony).setNetworkCountryIso("fr");
        // The SIM country wins over the network country and comes back upper-cased.
        assertEquals("DE", host.value("country_code", "get", null));
        shadowOf(telephony).setSimCountryIso("it");
        // A changed SIM is ignored because the saved code is still fresh.
        assertEquals("DE", host.value("country_code", "get", null));
    }

    @Test
    public void freshSavedCodeIsReusedElseSourcesAreAsked() {
        // The leading space and lower case are normalised, and this first answer is saved.
        assertEquals("NL", resolver(() -> " nl").resolveCountryCode());
        // The fresh saved NL wins over the source's answer.
        assertEquals("NL", resolver(() -> "BE").resolveCountryCode());
        // Stale: saved more than a day ago.
        prefs.edit().putLong("country_saved_at", System.currentTimeMillis() - 86400001L).commit();
        assertEquals("BE", resolver(() -> "BE").resolveCountryCode());
        // Negative age: saved in the future.
        prefs.edit().putLong("country_saved_at", System.currentTimeMillis() + 60000).commit();
        assertEquals("AT", resolver(() -> "AT").resolveCountryCode());
        marker.delete();
        // Without the marker file the saved code is not trusted, even though it was just saved.
        assertEquals("CH", resolver(() -> "CH").resolveCountryCode());
    }

    @Test
    public void invalidAndThrowingSourcesAreSkippedAndUsIsSaved() {
        ValueSupplier throwing = () -> {
            throw new SecurityException("no permission");
        };
        // XX is rejected, the exception and the null are skipped, and se becomes SE.
        assertEquals("SE", resolver(() -> "XX", throwing, () -> null, () -> "se").resolveCountryCode());
        marker.delete();
        // An empty code and a throwing source leave no answer, so US is returned and saved.
        assertEquals("US", resolver(() -> "", throwing).resolveCountryCode());
        assertEquals("US", prefs.getString("country_code", null));
        // The saved US is then reused over a valid source.
        assertEquals("US", resolver(() -> "SE").resolveCountryCode());
    }
}
