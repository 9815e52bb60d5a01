package a1;

import android.content.pm.PackageInstaller;

public final class a_2 {

    private a_2() {
    }

    /**
     * API 31: an update of this same app may install without asking the user again.
     */
    public static void o(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
