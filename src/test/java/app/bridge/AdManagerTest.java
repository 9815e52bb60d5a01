/*
 * Drives the ads channel through the Host harness. It covers load replies per slot, platform view
 * creation, show and dispose, native template rendering, error codes and a replaced native load.
 * Events sent to Dart are read from host.sent, where each entry holds a MethodCall at index 1 with
 * slot and event arguments.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.streambloom.streamflix.streamflixreborn.Host;
import com.streambloom.streamflix.streamflixreborn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import channel.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Host host = new Host();

    private Object load(int slot, String type, String placementId, String template) {
        return host.call("ads", "load", Map.of("slot", slot, "type", type, "placementId", placementId,
                "template", template));
    }

    private List<Object> events() {
        List<Object> events = new ArrayList<>();
        for (Object[] sent : host.sent) {
            Map arguments = (Map) ((MethodCall) sent[1]).arguments;
            // Each event is flattened to a "slot event" string, so a whole sequence compares with
            // one List.of.
            events.add(arguments.get("slot") + " " + arguments.get("event"));
        }
        return events;
    }

    @Test
    public void bannerLoadsAndTheHostGetsItsView() {
        // A successful load is answered with a one-element list holding null.
        assertEquals(Collections.singletonList(null), load(1, "banner", "banner-1", ""));
        // Creating platform view 7 for slot 1 must give back the very View the manager holds for
        // that slot.
        Object viewName = host.value("flutter/platform_views", "create",
                Map.of("id", 7, "viewType", "ad_view", "params", Map.of("slot", 1)));
        assertEquals("AdView", viewName);
        assertSame(((PendingAd) host.activity.adManager.pendingAds.get(1)).view,
                host.activity.engine.registrar.platformViews.views.get(7));
    }

    @Test
    public void interstitialAndRewardedSendTheirEvents() {
        load(2, "interstitial", "inter-1", "");
        load(3, "rewarded", "reward-1", "");
        assertEquals(true, host.value("ads", "show", Map.of("slot", 2)));
        assertEquals(true, host.value("ads", "show", Map.of("slot", 3)));
        host.call("ads", "dispose", Map.of("slot", 3));
        // After dispose the slot has no ad, so show answers false.
        assertEquals(false, host.value("ads", "show", Map.of("slot", 3)));
        // Only the interstitial's close event and the rewarded ad's reward-then-close events
        // appear; the failed show after dispose adds none.
        assertEquals(List.of("2 closed", "3 reward", "3 closed"), events());
    }

    @Test
    public void nativeRendersTheNamedTemplate() {
        load(4, "native", "native-1", "medium");
        View view = ((PendingAd) host.activity.adManager.pendingAds.get(4)).view;
        assertEquals("Sponsored: native-1", ((TextView) view.findViewById(R.id.primary)).getText().toString());
        assertEquals("Learn more", ((TextView) view.findViewById(R.id.cta)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.secondary)).getText().toString().contains("native-1"));
        load(5, "native", "native-2", "small");
        assertEquals("Sponsored: native-2", ((TextView) ((PendingAd) host.activity.adManager.pendingAds.get(5)).view
                .findViewById(R.id.primary)).getText().toString());
    }

    @Test
    public void renderFailureAndEmptyPlacementAnswerAdErrors() {
        // An unknown template name fails rendering and is answered with code 2000 as the first
        // reply item.
        List reply = (List) load(6, "native", "native-3", "large");
        assertEquals("2000", reply.get(0));
        // An empty placement id is answered with code 1002 and its message; only the first two
        // items are compared.
        assertEquals(List.of("1002", "Invalid placement id"), ((List) load(7, "interstitial", "", "")).subList(0, 2));
    }

    @Test
    public void aLoadForAReplacedNativeAdIsIgnored() {
        List<Object> replies = new ArrayList<>();
        // The first load is dispatched directly with its replies collected, then a second load for
        // slot 8 replaces it.
        host.messenger.dispatch("ads", new MethodCall("load", Map.of("slot", 8, "type", "native", "placementId", "old",
                "template", "small")), replies::add);
        Object second = load(8, "native", "new", "small");
        assertEquals(Collections.singletonList(null), second);
        // The replaced load never gets an answer, and the slot shows the newer ad.
        assertEquals(List.of(), replies);
        View view = ((PendingAd) host.activity.adManager.pendingAds.get(8)).view;
        assertEquals("Sponsored: new", ((TextView) view.findViewById(R.id.primary)).getText().toString());
    }
}
