/*
 * Callable whose behaviour depends on kind. Kind 0 reads an installer status Intent for an
 * ApkUpdater receiver and either opens the system confirmation screen or ends the install through
 * finishInstall. Any other kind passes a Throwable to an ErrorHandler receiver. Both branches
 * return Unit.INSTANCE.
 */
package app.bridge;

import app.dispatch.IntentExtras;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import errors.ErrorHandler;
import functions.FunctionReference;
import functions.Invokable;
import lang.Unit;

public final class InstallStatusCallback extends FunctionReference implements Invokable {
    public final int kind;

    public InstallStatusCallback(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode, int kind) {
        super(arity, receiver, owner, name, signature, flags, mode);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Intent intent = (Intent) obj;
                ApkUpdater apkUpdater = (ApkUpdater) this.receiver;
                // A missing session id reads as -1. A status for another session, or arriving when
                // no install is tracked, is dropped without a reply.
                int intentSessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1);
                Integer num = apkUpdater.sessionId;
                if (num != null && intentSessionId == num.intValue()) {
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    // Pending user action is not an outcome: the system supplies an Intent that
                    // must be shown to the user, and the result comes in a later broadcast for the
                    // same session.
                    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        // From API 33 a typed parcelable lookup is used through IntentExtras;
                        // older versions read the untyped extra.
                        Intent confirmIntent = Build.VERSION.SDK_INT >= 33 ? (Intent) IntentExtras.getParcelableIntent(intent) : (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
                        try {
                            Activity activity = apkUpdater.activity;
                            if (confirmIntent == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            activity.startActivity(confirmIntent);
                        } catch (Exception e) {
                            // The session is abandoned before replying, and a failure while
                            // abandoning is ignored so that finishInstall still runs.
                            try {
                                apkUpdater.packageInstaller.abandonSession(intentSessionId);
                            } catch (Throwable ignored) {
                            }
                            apkUpdater.finishInstall("Could not open Android's install confirmation.");
                        }
                    } else if (status == PackageInstaller.STATUS_SUCCESS) {
                        apkUpdater.finishInstall(null);
                    } else if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
                        apkUpdater.finishInstall("Installation was cancelled. Tap Update to retry.");
                    } else {
                        // Any other status ends here, including the STATUS_FAILURE default used
                        // when the status extra is absent.
                        apkUpdater.finishInstall("Android could not install the update. Tap Update to retry.");
                    }
                }
                return Unit.INSTANCE;
            default:
                Throwable error = (Throwable) obj;
                ((ErrorHandler) this.receiver).onError(error);
                return Unit.INSTANCE;
        }
    }
}
