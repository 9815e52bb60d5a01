/*
 * A tagged Runnable whose kind selects one of three jobs, with target, value and payload
 * reinterpreted per job. Kind 0 is built by the three-argument constructor and runs on the UI
 * thread after a PackageInstaller session has been written; it either commits or abandons that
 * session. Kind 1 passes value and payload to a player message's handler. Every other kind
 * delivers a listener event to each unreleased holder in a set.
 */
package app.bridge;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.streambloom.streamflix.streamflixreborn.ApkUpdateResultReceiver;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import streams.StreamUtil;

public final class InstallRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;
    public final Object payload;

    /**
     * Always kind 0. value is the session id to commit, and payload is the method result the
     * session was prepared for.
     */
    public InstallRunnable(ApkUpdater updater, channel.MethodResult result, int sessionId) {
        this.kind = 0;
        this.target = updater;
        this.payload = result;
        this.value = sessionId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ApkUpdater updater = (ApkUpdater) this.target;
                PackageInstaller installer = updater.packageInstaller;
                channel.MethodResult result = (channel.MethodResult) this.payload;
                channel.MethodResult pending = updater.installResult;
                Activity activity = updater.activity;
                // The pending result is compared by identity. If another request has replaced it,
                // this session is abandoned and nothing is reported for it.
                int sessionId = this.value;
                // A session prepared for an outdated request is dropped.
                if (pending != result) {
                    try {
                        installer.abandonSession(sessionId);
                    } catch (Throwable ignored) {
                    }
                } else {
                    updater.sessionId = sessionId;
                    try {
                        // The session id doubles as the request code, so each session gets its own
                        // broadcast. From API 31 the intent is made mutable so the installer can
                        // add its status extras before the broadcast reaches
                        // ApkUpdateResultReceiver.
                        PendingIntent broadcast = PendingIntent.getBroadcast(activity, sessionId,
                                new Intent(activity, ApkUpdateResultReceiver.class),
                                (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);
                        PackageInstaller.Session session = installer.openSession(sessionId);
                        try {
                            session.commit(broadcast.getIntentSender());
                        } catch (Throwable th) {
                            StreamUtil.closeAfterFailure(session, th);
                            throw th;
                        }
                        session.close();
                        return;
                    } catch (Exception e) {
                        try {
                            installer.abandonSession(sessionId);
                        } catch (Throwable ignored) {
                        }
                        updater.finishInstall("Could not start the Android installer.");
                    }
                }
                return;
            }
            case 1:
                ((player.PlayerMessage) this.target).target.handleMessage(this.value, this.payload);
                return;
            default: {
                CopyOnWriteArraySet set = (CopyOnWriteArraySet) this.target;
                player.ListenerEvent event = (player.ListenerEvent) this.payload;
                // Iterating a CopyOnWriteArraySet walks a snapshot, so listeners added or removed
                // by an event do not disturb this loop.
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    player.ListenerHolder holder = (player.ListenerHolder) it.next();
                    if (!holder.released) {
                        int i = this.value;
                        // -1 means no flag is recorded. Any other value is added to the holder's
                        // flags before its event runs.
                        if (i != -1) {
                            holder.flagsBuilder.add(i);
                        }
                        holder.needsIterationFinishedEvent = true;
                        event.invoke(holder.listener);
                    }
                }
                return;
            }
        }
    }

    /**
     * Used for the non-install kinds. In the listener branch, value is the flag to add, or -1 for
     * none.
     */
    public InstallRunnable(int value, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }
}
