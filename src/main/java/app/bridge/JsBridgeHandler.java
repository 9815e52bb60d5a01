/*
 * Handles channel method calls in one of three roles fixed by kind. Kind 0 shows a toast, kind 1
 * reports whether the active network has validated internet, and any other kind reads and sets
 * music volume and window brightness. Unknown method names get notImplemented in every role. The
 * handler keeps no state of its own beyond the activity it reads and changes.
 */
package app.bridge;

import errors.Failures;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.streambloom.streamflix.streamflixreborn.MainActivity;

import model.QueryParam;
import collections.MapUtil;
import channel.MethodCall;
import channel.MethodHandler;
import channel.MethodResult;

public final class JsBridgeHandler implements MethodHandler {
    public final MainActivity activity;
    public final int kind;

    public JsBridgeHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void handleCall(MethodCall call, MethodResult methodResult) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                String method = call.method;
                Object obj = call.arguments;
                // The audio service and the maximum music volume are read on every call in this
                // role, including the brightness calls.
                Object systemService = this.activity.getSystemService("audio");
                AudioManager audioManager = (AudioManager) systemService;
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                switch (method) {
                    case "volume":
                        // The argument is a fraction, clamped to 0..1 and scaled to device steps;
                        // with a maximum of 15, 0.5 gives 7.5, which rounds to 8.
                        double doubleValue = ((Number) obj).doubleValue();
                        if (doubleValue < 0) {
                            doubleValue = 0.0d;
                        } else if (doubleValue > 1) {
                            doubleValue = 1.0d;
                        }
                        double d = doubleValue * streamMaxVolume;
                        if (!Double.isNaN(d)) {
                            // The range checks keep the cast within int range, and flags 0 sets
                            // the volume without showing the system volume UI.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    d > 2.147483647E9 ? Integer.MAX_VALUE
                                    : d < -2.147483648E9 ? Integer.MIN_VALUE : (int) Math.round(d), 0);
                            methodResult.success(null);
                            return;
                        }
                        // A NaN argument passes both clamp tests unchanged, so the product is NaN
                        // and control comes here instead of setting the volume.
                        Failures.illegalArgument("Cannot round NaN value.");
                        return;
                    case "brightness":
                        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
                        // The 0.01 floor also keeps negative input out of screenBrightness, where
                        // a negative value means following the system setting, as resetBrightness
                        // does.
                        float floatValue = ((Number) obj).floatValue();
                        if (floatValue < 0.01f) {
                            floatValue = 0.01f;
                        } else if (floatValue > 1.0f) {
                            floatValue = 1.0f;
                        }
                        attributes.screenBrightness = floatValue;
                        this.activity.getWindow().setAttributes(attributes);
                        methodResult.success(null);
                        return;
                    case "levels":
                        MainActivity mainActivity = this.activity;
                        float f = mainActivity.getWindow().getAttributes().screenBrightness;
                        // A negative window value means there is no override, so the system
                        // setting is used, scaled from 0..255 with 128 as the default; 128 gives
                        // about 0.502.
                        Float windowBrightness = f >= 0.0f ? Float.valueOf(f) : null;
                        double brightness = windowBrightness != null ? windowBrightness.floatValue() : Settings.System.getInt(this.activity.getContentResolver(), "screen_brightness", 128) / 255.0f;
                        double streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        boolean hasVolumeRange = false;
                        // Guards the division: a maximum below 1 divides by 1 instead. For
                        // example, volume 6 of a maximum of 15 reports 0.4.
                        if (streamMaxVolume >= 1) {
                            hasVolumeRange = true;
                        }
                        methodResult.success(MapUtil.mapOf(new QueryParam[]{new QueryParam("volume", Double.valueOf(streamVolume / (hasVolumeRange ? streamMaxVolume : 1))), new QueryParam("brightness", Double.valueOf(brightness))}));
                        return;
                    case "resetBrightness":
                        WindowManager.LayoutParams attributes2 = this.activity.getWindow().getAttributes();
                        // -1 removes the override, so the window follows the system brightness
                        // again.
                        attributes2.screenBrightness = -1.0f;
                        this.activity.getWindow().setAttributes(attributes2);
                        methodResult.success(null);
                        return;
                    default:
                        methodResult.notImplemented();
                        return;
                }
            }
            String methodName = call.method;
            if (methodName.equals("hasInternet")) {
                Object connectivityService = this.activity.getSystemService("connectivity");
                ConnectivityManager connectivityManager = (ConnectivityManager) connectivityService;
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                boolean connected = false;
                // Both INTERNET and VALIDATED are required, so a network that claims internet but
                // failed validation reports false, and so do missing capabilities.
                if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    connected = true;
                }
                methodResult.success(Boolean.valueOf(connected));
                return;
            }
            methodResult.notImplemented();
            return;
        }
        // The argument is cast to String and shown as a short toast using the application context.
        if (call.method.equals("showToast")) {
            Context applicationContext = this.activity.getApplicationContext();
            Object text = call.arguments;
            Toast.makeText(applicationContext, (String) text, Toast.LENGTH_SHORT).show();
            methodResult.success(null);
        } else {
            methodResult.notImplemented();
        }
    }
}
