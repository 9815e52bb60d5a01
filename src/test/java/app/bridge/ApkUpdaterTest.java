/*
 * Tests the apk update channel with files built by Device.stage. canInstall follows the install
 * permission. An install stays unanswered until the session's status broadcast arrives. Files that
 * are unstaged, signed by another signer or of the wrong version are refused. verifyApk is called
 * directly to read the specific reason behind each refusal.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInstaller;

import com.streambloom.streamflix.streamflixreborn.Host;

import example.Device;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    private static final String CHANNEL = "movflik/apk_update";
    private final Host host = new Host();

    private List<Object> install(File file, String version) {
        List<Object> replies = host.send(CHANNEL, "install", Map.of("path", file.getPath(), "version", version));
        // install works on a worker thread, so this waits until a session id exists or the call
        // has already been answered.
        Host.runUntil(() -> host.activity.apkUpdater.sessionId != null || !replies.isEmpty());
        return replies;
    }

    @Test
    public void canInstallFollowsTheInstallPermission() {
        // The package manager starts with package installs not allowed.
        assertEquals(false, host.value(CHANNEL, "canInstall", null));
        shadowOf(host.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, host.value(CHANNEL, "canInstall", null));
    }

    @Test
    public void aStagedUpdateIsAnsweredByItsInstallStatus() throws Exception {
        List<Object> replies = install(Device.stage(host.activity, "2.0", 2, "app-signer"), "2.0");
        // Pending user action starts the system confirm-install screen and leaves the call
        // unanswered.
        Device.installStatus(host.activity, PackageInstaller.STATUS_PENDING_USER_ACTION);
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(host.activity).getNextStartedActivity().getAction());
        assertEquals(Collections.emptyList(), replies);
        Device.installStatus(host.activity, PackageInstaller.STATUS_SUCCESS);
        // Success answers the waiting call with a one-element list holding null.
        assertEquals(List.of(Collections.singletonList(null)), replies);

        // Each retry stages a fresh file and gets its own reply list, so every status is checked
        // against a new call.
        replies = install(Device.stage(host.activity, "2.0", 2, "app-signer"), "2.0");
        Device.installStatus(host.activity, PackageInstaller.STATUS_FAILURE_ABORTED);
        assertEquals("Installation was cancelled. Tap Update to retry.", ((List) replies.get(0)).get(1));
        replies = install(Device.stage(host.activity, "2.0", 2, "app-signer"), "2.0");
        Device.installStatus(host.activity, PackageInstaller.STATUS_FAILURE);
        assertEquals("Android could not install the update. Tap Update to retry.", ((List) replies.get(0)).get(1));
    }

    @Test
    public void filesThatAreNotThisAppsNextVersionAreRefused() throws Exception {
        File outside = new File(host.activity.getCacheDir(), "update.apk");
        outside.createNewFile();
        // A file created in the cache directory rather than staged is reported as missing.
        assertEquals(List.of("install_failed", "The update file is missing."), ((List) install(outside, "2.0").get(0)).subList(0, 2));
        File foreign = Device.stage(host.activity, "2.0", 2, "someone-else");
        // Over the channel a foreign signature only shows the generic preparation error.
        assertEquals("Could not prepare the update for installation.", ((List) install(foreign, "2.0").get(0)).get(1));

        ApkUpdater updater = host.activity.apkUpdater;
        // Calling verifyApk directly shows the specific reason hidden behind the channel's generic
        // message.
        assertEquals("The APK signing certificate does not match Pokiflix.",
                assertThrows(IllegalStateException.class, () -> updater.verifyApk(foreign, "2.0")).getMessage());
        // Each pair is a version name and a version code: the first keeps 2.0 with another code,
        // and the second changes both.
        for (Object[] wrong : new Object[][]{{"2.0", 1L}, {"2.1", 3L}}) {
            File file = Device.stage(host.activity, (String) wrong[0], (Long) wrong[1], "app-signer");
            assertEquals("The APK version does not match the available update.",
                    assertThrows(IllegalStateException.class, () -> updater.verifyApk(file, "2.0")).getMessage());
        }
        // A file signed by the app's signer with name 2.0 and code 2 passes without throwing.
        updater.verifyApk(Device.stage(host.activity, "2.0", 2, "app-signer"), "2.0");
    }
}
