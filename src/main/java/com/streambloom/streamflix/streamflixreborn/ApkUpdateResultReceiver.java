/*
 * Forwards each install-status Intent to the static callback and ignores broadcasts while no
 * callback is set.
 */
package com.streambloom.streamflix.streamflixreborn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import functions.Invokable;

/**
 * Receives the install session's status broadcasts and hands each to the current updater.
 */
public class ApkUpdateResultReceiver extends BroadcastReceiver {
    // Set by the most recently made ApkUpdater.
    public static Invokable callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local, so a callback swapped by another thread cannot turn null between
        // the check and the call.
        Invokable current = callback;
        if (current != null) {
            current.invoke(intent);
        }
    }
}
