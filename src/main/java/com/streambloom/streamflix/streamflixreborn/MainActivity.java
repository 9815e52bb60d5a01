/*
 * Registers the app's platform channels when the Flutter engine is configured. Three channels use
 * JsBridgeHandler built with 0, 1 and 2. The country_code channel is backed by a
 * CountryCodeResolver built over shared preferences and a marker file. Four feature objects each
 * receive the engine. The OnstreamResolver is released in onDestroy before the base teardown runs.
 */
package com.streambloom.streamflix.streamflixreborn;

import android.content.SharedPreferences;

import app.bridge.AdManager;
import app.bridge.ApkUpdater;
import app.bridge.CountryCodeResolver;
import app.bridge.CountryCodeSaver;
import app.bridge.CountryProvider;
import app.bridge.JsBridgeHandler;
import app.bridge.MarkerFileFlag;
import app.bridge.MovieSessionClient;
import app.bridge.OnstreamResolver;
import app.bridge.PrefsValueSource;

import java.io.File;

import channel.BinaryMessenger;
import channel.MethodChannel;
import collections.MessageArgs;
import embedding.FlutterActivity;
import embedding.FlutterEngine;

/**
 * The app's start: once the host has made the engine, opens every channel the Dart side calls.
 */
public class MainActivity extends FlutterActivity {
    public AdManager adManager;
    public MovieSessionClient movieSessionClient;
    public OnstreamResolver onstreamResolver;
    public ApkUpdater apkUpdater;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.registrar.messenger;
        new MethodChannel(messenger, "toast").setMethodCallHandler(new JsBridgeHandler(this, 0));
        new MethodChannel(messenger, "connectivity").setMethodCallHandler(new JsBridgeHandler(this, 1));
        new MethodChannel(messenger, "device_controls").setMethodCallHandler(new JsBridgeHandler(this, 2));

        // Package name plus _preferences is the file Android's default shared preferences use, so
        // these values are shared with that store.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        // The marker file in the app's private files directory gates reuse of a saved code;
        // without it a saved code is not trusted.
        File marker = new File(getFilesDir(), "country_code_saved");
        // Sources in priority order: SIM, network, then locale.
        CountryCodeResolver countryCodeResolver = new CountryCodeResolver(new PrefsValueSource(prefs, 0),
                new PrefsValueSource(prefs, 1), new MarkerFileFlag(marker), new CountryCodeSaver(prefs, marker),
                MessageArgs.listOf(new CountryProvider(this, 0), new CountryProvider(this, 2), new CountryProvider(this, 1)));
        // The call is ignored, so every method name on this channel is answered with the resolved
        // code.
        new MethodChannel(messenger, "country_code").setMethodCallHandler(
                (call, result) -> result.success(countryCodeResolver.resolveCountryCode()));
        // These fields are set only here, so onDestroy relies on configureFlutterEngine having run
        // before it.
        adManager = new AdManager(this, flutterEngine);
        movieSessionClient = new MovieSessionClient(this, flutterEngine);
        onstreamResolver = new OnstreamResolver(this, flutterEngine);
        apkUpdater = new ApkUpdater(this, flutterEngine);
    }

    @Override
    protected void onDestroy() {
        // ResolverScriptLauncher checks the resolver's released flag before creating any WebView.
        onstreamResolver.release();
        super.onDestroy();
    }
}
