/*
 * Drives the toast, connectivity and device_controls channels through Host, each call going
 * through the activity's messenger. Each test then checks the effect in Robolectric's toast
 * shadow, the audio and connectivity services or the window attributes. Setters are checked mainly
 * by what they change, not by what they return.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.streambloom.streamflix.streamflixreborn.Host;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeHandlerTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final Host host = new Host();

    @Test
    public void toastShowsTextAndOtherMethodsAreNotImplemented() {
        // value requires a one-element success envelope; showToast's single value is null.
        assertNull(host.value("toast", "showToast", "Saved"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Host.call gives a null envelope for methods the app does not implement, so each of these
        // three names answers null rather than an error list.
        assertNull(host.call("toast", "vibrate", null));
        assertNull(host.call("connectivity", "ping", null));
        assertNull(host.call("device_controls", "torch", null));
    }

    @Test
    public void internetNeedsBothCapabilities() {
        ConnectivityManager manager = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // With only NET_CAPABILITY_INTERNET on the active network the answer is still false.
        assertEquals(false, host.value("connectivity", "hasInternet", null));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Adding NET_CAPABILITY_VALIDATED to the same capabilities object flips it to true.
        assertEquals(true, host.value("connectivity", "hasInternet", null));
    }

    @Test
    public void volumeIsAClampedFractionOfTheMaximum() {
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // This pins the maximum at 15, which the fractions below are worked against.
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        host.value("device_controls", "volume", 0.5);
        // 0.5 × 15 = 7.5, and the expected 8 shows the product is rounded rather than truncated to
        // 7.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.value("device_controls", "volume", 1.7);
        // 1.7 is clamped to 1.0, giving the full 15; below, -2 is clamped to 0.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.value("device_controls", "volume", -2);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void brightnessIsClampedAndResetGivesItBack() {
        host.value("device_controls", "brightness", 0.001);
        // 0.001 is raised to the floor of 0.01, and 3 is lowered to 1.
        assertEquals(0.01f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
        host.value("device_controls", "brightness", 3);
        assertEquals(1f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
        host.value("device_controls", "resetBrightness", null);
        // -1 is the window's brightness value for no override, so the system setting applies
        // again.
        assertEquals(-1f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void levelsReadTheWindowElseTheSystemSetting() {
        host.value("device_controls", "volume", 0.2);
        host.value("device_controls", "brightness", 0.25);
        Map levels = (Map) host.value("device_controls", "levels", null);
        // 0.2 × 15 = 3 steps exactly, so reading the volume back as 3 / 15 gives 0.2 again.
        assertEquals(0.2, (Double) levels.get("volume"), 1e-9);
        assertEquals(0.25, (Double) levels.get("brightness"), 1e-6);
        host.value("device_controls", "resetBrightness", null);
        // With the window override gone, levels falls back to the system brightness on its 0–255
        // scale: 51 / 255 = 0.2.
        Settings.System.putInt(host.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        levels = (Map) host.value("device_controls", "levels", null);
        assertEquals(0.2, (Double) levels.get("brightness"), 1e-6);
    }
}
