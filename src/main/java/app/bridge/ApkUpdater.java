/*
 * Checks and installs app updates requested over the "movflik/apk_update" method channel. The
 * constructor registers a ChannelHandler for that channel and stores installCallback in
 * ApkUpdateResultReceiver's static field, which is how install status intents reach this updater.
 * verifyApk compares a downloaded archive with the installed package before it is installed.
 * canInstall reports whether this app may install packages. installResult and sessionId describe
 * the one install being tracked, and finishInstall answers that result and clears both fields
 * together.
 */
package app.bridge;

import app.dispatch.ChannelHandler;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.streambloom.streamflix.streamflixreborn.ApkUpdateResultReceiver;
import com.streambloom.streamflix.streamflixreborn.MainActivity;

import java.io.File;
import java.util.Collection;
import java.util.Set;

import embedding.FlutterEngine;
import collections.CollectionUtil;
import channel.MethodChannel;
import channel.MethodResult;
import lang.ObjectUtils;

public final class ApkUpdater {
    public final Activity activity;

    public final MethodChannel channel;
    public MethodResult installResult;
    /**
     * Created with kind 0, so its invoke treats its argument as a package installer status Intent
     * and acts on this updater's fields.
     */
    public final InstallStatusCallback installCallback = new InstallStatusCallback(1, this, ApkUpdater.class, "handleInstallStatus", "handleInstallStatus(Landroid/content/Intent;)V", 0, 0, 0);
    public final PackageInstaller packageInstaller;
    /**
     * Id of the installer session whose status is awaited; status intents carrying any other id
     * are ignored, and null means no install is tracked.
     */
    public Integer sessionId;
    public MethodResult updateResult;

    public ApkUpdater(MainActivity mainActivity, FlutterEngine flutterEngine) {
        this.activity = mainActivity;
        MethodChannel methodChannel = new MethodChannel(flutterEngine.registrar.messenger, "movflik/apk_update");
        this.channel = methodChannel;
        PackageInstaller packageInstaller = mainActivity.getPackageManager().getPackageInstaller();
        this.packageInstaller = packageInstaller;
        // This is a static field shared by every instance, so constructing another updater
        // replaces the callback set here.
        ApkUpdateResultReceiver.callback = this.installCallback;
        methodChannel.setMethodCallHandler(new ChannelHandler(5, this));
    }

    /**
     * Before API 26 there is no per-app install permission, so this returns true without asking
     * the package manager; from API 26 it reflects the user's grant.
     */
    public final boolean canInstall() {
        return Build.VERSION.SDK_INT < 26 || this.activity.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Both fields are cleared before replying, so a later status intent no longer matches
     * sessionId and cannot complete the same result twice. A null message means success, and with
     * no stored result nothing is sent.
     */
    public final void finishInstall(String errorMessage) {
        MethodResult result = this.installResult;
        this.installResult = null;
        this.sessionId = null;
        if (errorMessage == null) {
            if (result != null) {
                result.success(null);
            }
        } else if (result != null) {
            result.error("install_failed", errorMessage, null);
        }
    }

    /**
     * Throws unless the file is a readable package with the same package name, a versionName equal
     * to expectedVersion, a strictly higher version code and the same signer set. The flags and
     * getters switch together at API 28, so the installed app and the archive are always read the
     * same way.
     */
    public final void verifyApk(File file, String expectedVersion) {
        try {
            boolean useSigningInfo = Build.VERSION.SDK_INT >= 28;
            PackageManager packageManager = this.activity.getPackageManager();
            int flags = useSigningInfo ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = packageManager.getPackageInfo(this.activity.getPackageName(), flags);
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), flags);
            if (packageArchiveInfo == null) {
                throw new IllegalStateException("The downloaded file is not a valid APK.");
            }
            if (!ObjectUtils.areEqual(packageArchiveInfo.packageName, packageInfo.packageName)) {
                throw new IllegalStateException("The APK belongs to a different app.");
            }
            // Example: with installed code 40, an archive with code 41 and a matching name passes,
            // while code 40 is rejected even if its versionName matches.
            long longVersionCode = useSigningInfo ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            long archiveLongVersionCode = useSigningInfo ? packageArchiveInfo.getLongVersionCode() : packageArchiveInfo.versionCode;
            if (!ObjectUtils.areEqual(packageArchiveInfo.versionName, expectedVersion) || archiveLongVersionCode <= longVersionCode) {
                throw new IllegalStateException("The APK version does not match the available update.");
            }
            // Stays null when the package manager returned no signing data for the installed app.
            Collection installedSigners;
            if (useSigningInfo) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] apkContentsSigners = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
                installedSigners = apkContentsSigners != null ? CollectionUtil.asCollection(apkContentsSigners) : null;
            } else {
                Signature[] signatures = packageInfo.signatures;
                installedSigners = signatures != null ? CollectionUtil.asCollection(signatures) : null;
            }
            // Stays null when the archive carries no signer data, and a null set then fails the
            // equality test below.
            Set archiveSigners = null;
            if (useSigningInfo) {
                SigningInfo archiveSigningInfo = packageArchiveInfo.signingInfo;
                Signature[] archiveContentsSigners = archiveSigningInfo != null ? archiveSigningInfo.getApkContentsSigners() : null;
                if (archiveContentsSigners != null) {
                    archiveSigners = CollectionUtil.asCollection(archiveContentsSigners);
                }
            } else {
                Signature[] archiveSignatures = packageArchiveInfo.signatures;
                if (archiveSignatures != null) {
                    archiveSigners = CollectionUtil.asCollection(archiveSignatures);
                }
            }
            // An empty or missing installed set is rejected first, so two absent sets never count
            // as a match; otherwise every signer must match, not just some.
            if (installedSigners == null || installedSigners.isEmpty() || !installedSigners.equals(archiveSigners)) {
                throw new IllegalStateException("The APK signing certificate does not match Pokiflix.");
            }
        } catch (Throwable thrown) {
            // The original throwable, such as one of the IllegalStateExceptions above or a lookup
            // failure, leaves unchanged with its own type and message.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as NameNotFoundException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
