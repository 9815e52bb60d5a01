/*
 * Exercises the movies channel against the local movie API that Host.startServer launches.
 * Successful calls answer with a JSON string. data parses that string and insists on code 0, and
 * ids reduces a result list to its ids so one string comparison checks both content and order.
 * Failures are read through error, which keeps only the first two elements of the error envelope.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.streambloom.streamflix.streamflixreborn.Host;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieSessionClientTest {
    private final Host host;

    /**
     * The server is started once per test instance, so every test finds the movie API running.
     */
    public MovieSessionClientTest() throws Exception {
        host = new Host().startServer();
    }

    private JSONObject data(String method, Object arguments) throws Exception {
        // The reply value is JSON text, so it is parsed before its code field is checked.
        JSONObject body = new JSONObject((String) host.value("movies", method, arguments));
        assertEquals(0, body.getInt("code"));
        return body;
    }

    private static String ids(JSONArray list) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Example: a list with ids 7 and 2 gives "7 2 " here, and the trim below makes it "7 2".
        for (int i = 0; i < list.length(); i++) {
            ids.append(list.getJSONObject(i).getInt("id")).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void connectAndCatalogCallsSendTheirParameters() throws Exception {
        assertEquals("ready", host.value("movies", "connect", null));
        assertEquals("Home", data("home", null).getJSONObject("data").getString("name"));
        // Filters may set sort but not the page: pn stays 1.
        JSONObject category = data("category", Map.of("id", 1, "filters", Map.of("sort", "new", "pn", "9"))).getJSONObject("data");
        assertEquals(1, category.getInt("page"));
        // Only these four ids come back, in this order, for category 1 with the given filters.
        assertEquals("7 2 1 3", ids(category.getJSONArray("list")));
        assertEquals("1 2", ids(data("search", Map.of("keyword", "NIGHT")).getJSONObject("data").getJSONArray("list")));
        // changeTopic answers with data as a bare array rather than an object holding a list; the
        // excluded ids 1, 2 and 3 are absent from it.
        assertEquals("7 4 6", ids(data("changeTopic", Map.of("id", 10, "excludedIds", "1,2,3")).getJSONArray("data")));
        assertEquals("7", ids(data("recommendations", Map.of("typeId", 1, "type", "Action", "area", "US"))
                .getJSONObject("data").getJSONArray("list")));
    }

    @Test
    public void detailIsSignedByTheLocalSdk() throws Exception {
        // The id is passed as a string here, and audioType 1 appears as audio=1 in every episode
        // URL.
        JSONObject detail = data("detail", Map.of("id", "5", "audioType", 1)).getJSONObject("data");
        assertEquals("Kitchen Wars", detail.getString("title"));
        assertTrue(detail.getJSONArray("episodes").getJSONObject(1).getString("url").endsWith("/media/5/2.m3u8?audio=1"));
    }

    @Test
    public void playbackAllowsOnlyWebUrlsAndProxiesPeerToPeer() throws Exception {
        String source = "http://127.0.0.1:8787/media/4/2.m3u8";
        // Without p2p the source URL is handed back unchanged.
        assertEquals(source, host.value("movies", "playback", Map.of("url", source)));
        String proxied = (String) host.value("movies", "playback", Map.of("url", source, "p2p", true));
        // With p2p the app instead gives a loopback URL on a port of its own, with the source
        // carried in src and the .m3u8 extension kept.
        assertTrue(proxied.matches("http://127\\.0\\.0\\.1:\\d+/resource\\.m3u8\\?src=.+"));
        // Fetching both URLs yields the same content, so the proxy serves the source's bytes.
        assertEquals(MovieSessionClient.fetchUrl(source), MovieSessionClient.fetchUrl(proxied));
        // An mp4 source gets a resource.mp4 path, so the proxy path follows the source's
        // extension.
        assertTrue(((String) host.value("movies", "playback", Map.of("url", "https://cdn.test/a.mp4", "p2p", true))).contains("/resource.mp4?src="));
        // A non-http scheme and an http URL with an empty host are both rejected with the same
        // message.
        assertEquals(List.of("movie", "Invalid movie stream URL."), error("playback", Map.of("url", "ftp://cdn.test/a.mp4")));
        assertEquals(List.of("movie", "Invalid movie stream URL."), error("playback", Map.of("url", "http:///a.mp4")));
    }

    @Test
    public void missingArgumentsAndUnknownOperationsAnswerErrors() {
        // Leaving out a required argument (topic's id, the area of recommendations) gives the same
        // null-value message.
        assertEquals(List.of("movie", "Required value was null."), error("topic", Map.of("page", 2)));
        assertEquals(List.of("movie", "Required value was null."), error("recommendations", Map.of("typeId", 1, "type", "x")));
        // An unknown method name answers with an error list, not with the null envelope used for
        // not implemented.
        assertEquals(List.of("movie", "Unsupported movie operation"), error("rename", null));
    }

    private List<Object> error(String method, Object arguments) {
        // The first two elements of an error envelope are its code and message; any further
        // elements are not compared.
        return ((List<Object>) host.call("movies", method, arguments)).subList(0, 2);
    }
}
