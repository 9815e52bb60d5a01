package app.dispatch;

import app.bridge.ApkUpdater;
import app.bridge.TaskRunnable;

import channel.MethodResult;

import com.google.android.gms.internal.ads.kz1;

import u7.MethodHandler;

/**
 * Channel handlers chosen by kind; kind 5 answers the update channel: canInstall, and install of a
 * staged file (path) that must be the given version, prepared on a worker thread.
 */
public final class ChannelHandler implements MethodHandler {
    public final int kind;
    public final Object target;

    public ChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleCall(kz1 call, MethodResult result) {
        ApkUpdater updater = (ApkUpdater) target;
        switch (call.B) {
            case "canInstall":
                result.success(updater.canInstall());
                return;
            case "install":
                String path = (String) call.i("path");
                String version = (String) call.i("version");
                if (path == null || version == null) {
                    result.error("install_failed", "Required value was null.", null);
                    return;
                }
                // A newer request replaces the waiting one; the older session is then dropped.
                updater.installResult = result;
                new Thread(new TaskRunnable(path, updater, version, result)).start();
                return;
            default:
                result.notImplemented();
        }
    }
}
