/*
 * Answers update-channel calls on an ApkUpdater held as target. canInstall is answered at once.
 * install checks both arguments, records the result as the updater's waiting install result and
 * passes the work to a new thread running a TaskRunnable.
 */
package app.dispatch;

import app.bridge.ApkUpdater;
import app.bridge.TaskRunnable;

import channel.MethodCall;
import channel.MethodHandler;
import channel.MethodResult;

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
    public void handleCall(MethodCall call, MethodResult result) {
        // target must be an ApkUpdater; any other object fails here with ClassCastException.
        ApkUpdater updater = (ApkUpdater) target;
        switch (call.method) {
            case "canInstall":
                result.success(updater.canInstall());
                return;
            case "install":
                String path = (String) call.argument("path");
                String version = (String) call.argument("version");
                // Both arguments are required; a missing one is answered with install_failed at
                // once and no thread starts.
                if (path == null || version == null) {
                    result.error("install_failed", "Required value was null.", null);
                    return;
                }
                // A newer request replaces the waiting one; the older session is then dropped.
                updater.installResult = result;
                // Runs off the calling thread, so handleCall returns before the staged file is
                // processed; the worker gets the same result to answer.
                new Thread(new TaskRunnable(path, updater, version, result)).start();
                return;
            default:
                // Any other method name is reported as not implemented.
                result.notImplemented();
        }
    }
}
