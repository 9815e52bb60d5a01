/*
 * Bridges the Dart "ads" channel to the ads SDK. load creates an ad for a slot and parks the
 * channel result in a PendingAd, which notifyLoaded or notifyError later answer; show and dispose
 * act on whatever the slot holds. pendingAds is the state shared by the call handler, those notify
 * helpers and the "ad_view" factory, which looks up a slot's view when Dart embeds it. Native ads
 * also record their template name so renderNativeView can pick a layout.
 */
package app.bridge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.RewardedVideoAd;
import com.streambloom.streamflix.streamflixreborn.MainActivity;
import com.streambloom.streamflix.streamflixreborn.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ads.template.TemplateType;
import channel.MethodCall;
import channel.MethodChannel;
import channel.MethodHandler;
import channel.MethodResult;
import collections.MapUtil;
import embedding.FlutterEngine;
import model.QueryParam;

/**
 * Loads, shows and disposes the Dart side's ads, one per slot, and sends their events back. Banner
 * and native views reach the Dart side as platform views of type "ad_view" with the slot in their
 * params.
 */
public final class AdManager implements MethodHandler {
    public final Activity activity;
    public final MethodChannel channel;
    // Slot to PendingAd
    public final Map pendingAds = new HashMap();
    // Native ad to the template name its load gave
    public final Map nativeTemplates = new HashMap();

    public AdManager(MainActivity mainActivity, FlutterEngine flutterEngine) {
        this.activity = mainActivity;
        // The handler is set right away, so calls on "ads" can arrive from this point on.
        this.channel = new MethodChannel(flutterEngine.registrar.messenger, "ads");
        this.channel.setMethodCallHandler(this);
        // Only banners store a view in their PendingAd. An empty slot, or one holding an
        // interstitial, rewarded or native ad, makes the factory return null.
        flutterEngine.registrar.platformViews.registerViewFactory("ad_view", (viewId, params) -> {
            PendingAd pendingAd = (PendingAd) pendingAds.get(((Map) params).get("slot"));
            return pendingAd != null ? pendingAd.view : null;
        });
    }

    @Override
    public void handleCall(MethodCall call, MethodResult result) {
        // Keys are boxed ints: load's int slot autoboxes to an equal Integer, so this lookup and
        // load's put find the same entry.
        Integer slot = (Integer) call.argument("slot");
        switch (call.method) {
            case "load":
                load(slot, (String) call.argument("type"), (String) call.argument("placementId"), (String) call.argument("template"), result);
                return;
            case "show": {
                // Only a loaded interstitial or rewarded ad is shown; the answer says whether it was.
                PendingAd pendingAd = (PendingAd) pendingAds.get(slot);
                boolean shown = false;
                if (pendingAd != null && pendingAd.ad instanceof InterstitialAd) {
                    // Banner, native or empty slots never reach a show call and answer false.
                    shown = ((InterstitialAd) pendingAd.ad).show();
                } else if (pendingAd != null && pendingAd.ad instanceof RewardedVideoAd) {
                    shown = ((RewardedVideoAd) pendingAd.ad).show();
                }
                result.success(shown);
                return;
            }
            case "dispose": {
                // Removed first, so a late load report for this slot finds no PendingAd in
                // takePending and is dropped.
                PendingAd pendingAd = (PendingAd) pendingAds.remove(slot);
                if (pendingAd != null) {
                    // The template entry goes with the ad, so nativeTemplates does not keep
                    // destroyed ads.
                    nativeTemplates.remove(pendingAd.ad);
                    pendingAd.ad.destroy();
                }
                result.success(null);
                return;
            }
            default:
                result.notImplemented();
        }
    }

    /**
     * Replaces the slot's ad with a new one of the given type and starts loading it; the call
     * waits in the PendingAd until the load is reported.
     */
    private void load(int slot, String type, String placementId, String template, MethodResult result) {
        switch (type) {
            case "banner": {
                AdView adView = new AdView(activity, placementId);
                // Stored before loadAd starts, so a callback that arrives during loadAd already
                // finds the slot's PendingAd.
                pendingAds.put(slot, new PendingAd(adView, adView, result));
                adView.loadAd(new BannerAdCallback(this, slot));
                return;
            }
            case "interstitial": {
                InterstitialAd interstitialAd = new InterstitialAd(activity, placementId);
                // No view here: interstitial and rewarded ads appear through show, not as an
                // embedded platform view.
                pendingAds.put(slot, new PendingAd(interstitialAd, null, result));
                interstitialAd.loadAd(new InterstitialAdCallback(this, slot));
                return;
            }
            case "rewarded": {
                RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, placementId);
                pendingAds.put(slot, new PendingAd(rewardedVideoAd, null, result));
                rewardedVideoAd.loadAd(new RewardedAdCallback(this, slot));
                return;
            }
            case "native": {
                NativeAd nativeAd = new NativeAd(activity, placementId);
                // Recorded before loading, because renderNativeView looks the template up by this
                // ad object.
                nativeTemplates.put(nativeAd, template);
                pendingAds.put(slot, new PendingAd(nativeAd, null, result));
                nativeAd.loadAd(new NativeAdCallback(this, slot, nativeAd));
                return;
            }
            default:
                // An unknown type leaves the slot unchanged and answers notImplemented.
                result.notImplemented();
        }
    }

    /**
     * The slot's waiting call, cleared so that it is answered once.
     */
    private static MethodResult takePending(AdManager manager, int slot) {
        PendingAd pendingAd = (PendingAd) manager.pendingAds.get(slot);
        if (pendingAd == null) {
            return null;
        }
        MethodResult pending = pendingAd.pending;
        // Clearing the field makes a second report for the same load, such as an error after a
        // success, do nothing.
        pendingAd.pending = null;
        return pending;
    }

    /**
     * Answers the waiting load call with null. Nothing happens if the slot was disposed or already
     * answered.
     */
    public static void notifyLoaded(AdManager manager, int slot) {
        MethodResult pending = takePending(manager, slot);
        if (pending != null) {
            pending.success(null);
        }
    }

    public static void notifyError(AdManager manager, int slot, AdError adError) {
        MethodResult pending = takePending(manager, slot);
        if (pending != null) {
            // The SDK's numeric error code becomes the channel's error code string; for example,
            // code 2 gives "2".
            pending.error(String.valueOf(adError.getErrorCode()), adError.getErrorMessage(), null);
        }
    }

    public void sendEvent(int slot, String event) {
        // Events are not tied to a pending call, so any number of them can follow the load answer,
        // each as a map of slot and event.
        channel.invokeMethod("onAdEvent", MapUtil.mapOf(new QueryParam("slot", slot), new QueryParam("event", event)));
    }

    /**
     * Inflates the template its load named ("small" or "medium") and binds the ad's texts.
     */
    public static View renderNativeView(AdManager manager, NativeAdBase nativeAd) {
        String template = (String) manager.nativeTemplates.get(nativeAd);
        // Upper-cased with Locale.ROOT to match the enum constant whatever the device language, so
        // "medium" becomes MEDIUM. An unknown name makes valueOf throw IllegalArgumentException.
        TemplateType templateType = TemplateType.valueOf(template.toUpperCase(Locale.ROOT));
        // Inflated without a parent, so the layout root's params are applied only when the view is
        // attached.
        View view = LayoutInflater.from(manager.activity).inflate(templateType.layoutRes, null);
        ((TextView) view.findViewById(R.id.primary)).setText(nativeAd.getAdHeadline());
        ((TextView) view.findViewById(R.id.secondary)).setText(nativeAd.getAdBodyText());
        ((TextView) view.findViewById(R.id.cta)).setText(nativeAd.getAdCallToAction());
        return view;
    }
}
