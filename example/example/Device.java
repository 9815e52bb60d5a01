/*
 * Test-side device actions for the host example. stage writes an update file under the cache
 * folder and registers, through Robolectric's package manager shadow, the archive info the app
 * reads for it. installStatus broadcasts an install session result to the app's receiver and
 * drains the main looper, so the app has handled it before the call returns. act maps an "@"
 * script line's action name and JSON arguments to one of these and turns the outcome into a
 * printed line.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.streambloom.streamflix.streamflixreborn.ApkUpdateResultReceiver;
import com.streambloom.streamflix.streamflixreborn.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * What the device does for the example's "@" lines and for tests: stages an update the way the
 * app's download leaves it, and reports an install session's status the way the system does.
 */
public final class Device {
    /**
     * Counts staged updates for the whole JVM, so each stage call gets a new folder (apk-update-1,
     * apk-update-2 and so on) and never overwrites an earlier file.
     */
    private static int staged;

    private Device() {
    }

    /**
     * Both known actions expect args to be non-null. "signer" defaults to "app-signer", so the
     * update matches the installed app's signature unless the line names another. For example,
     * {"versionName":"2.0","versionCode":20} gives "staged <cache>/apk-update-1/update.apk".
     */
    public static String act(MainActivity activity, String action, JSONObject args) throws Exception {
        switch (action) {
            case "stage":
                return "staged " + stage(activity, args.getString("versionName"), args.getLong("versionCode"),
                        args.optString("signer", "app-signer")).getPath();
            case "install-status":
                // Reads status twice from args. The session id printed is whatever installStatus
                // found on the updater, or -1 if there was none.
                return "session " + installStatus(activity, args.getInt("status")) + " status " + args.getInt("status");
            default:
                throw new IllegalArgumentException("Unknown device action " + action);
        }
    }

    /**
     * Writes cache/apk-update-N/update.apk, an update of this app as the package manager reads it:
     * the version given, signed by signer, while the installed app is signed by "app-signer".
     */
    public static File stage(Activity activity, String versionName, long versionCode, String signer) throws Exception {
        String packageName = activity.getPackageName();
        // The installed package's signing info is set on every call, so the installed side is
        // always "app-signer", whatever earlier stages left.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(packageName).signingInfo = signingInfo("app-signer");
        File folder = new File(activity.getCacheDir(), "apk-update-" + (++staged));
        folder.mkdirs();
        File file = new File(folder, "update.apk");
        // The contents are only text naming the version. The version and signer come from the
        // archive info registered below for this path.
        Files.write(file.toPath(), ("update " + versionName).getBytes());
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.versionName = versionName;
        archive.setLongVersionCode(versionCode);
        archive.signingInfo = signingInfo(signer);
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(file.getPath(), archive);
        return file.getCanonicalFile();
    }

    /**
     * Sends the current install session's status to the app's receiver; -1 (user action needed)
     * carries the confirmation intent. Gives the session id.
     */
    public static int installStatus(MainActivity activity, int status) {
        // Falls back to -1 when the updater has no session yet, so the broadcast still goes out
        // and the result shows that no session existed.
        int sessionId = activity.apkUpdater.sessionId != null ? activity.apkUpdater.sessionId : -1;
        Intent intent = new Intent(activity, ApkUpdateResultReceiver.class)
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId)
                .putExtra(PackageInstaller.EXTRA_STATUS, status);
        // STATUS_PENDING_USER_ACTION is -1. Only this status gets a confirmation intent attached,
        // as the system does for installs that need the user's consent.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            intent.putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL"));
        }
        activity.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the receiver now, so the app has
        // reacted before the caller prints the result.
        shadowOf(Looper.getMainLooper()).idle();
        return sessionId;
    }

    /**
     * Builds a SigningInfo whose single signature is the signer text's bytes. Equal names give
     * equal signatures, and different names give different ones.
     */
    private static SigningInfo signingInfo(String signer) {
        SigningInfo info = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(info)).setSignatures(new Signature[]{new Signature(signer.getBytes())});
        return info;
    }
}
