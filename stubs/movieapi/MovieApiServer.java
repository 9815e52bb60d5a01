package movieapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p2p.LocalStreamSdk;

/**
 * Stand-in for the movie API and the resolver gateway, servers that cannot be had. It answers
 * every path the app calls from catalog.json beside it, computing each answer from the request
 * parameters, as {"code":0,"msg":"ok","data":...}; errors carry an HTTP error status.
 */
public final class MovieApiServer {
    private static HttpServer server;

    private final JSONObject catalog;
    private final String gatewaySecret;
    private final String base;

    private MovieApiServer(JSONObject catalog, String base, String gatewaySecret) {
        this.catalog = catalog;
        this.base = base;
        this.gatewaySecret = gatewaySecret;
    }

    /**
     * Serves on the port of baseUrl, once per process.
     */
    public static synchronized void start(String baseUrl, String gatewaySecret) throws IOException, JSONException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(new File("stubs/movieapi/catalog.json").toPath()), StandardCharsets.UTF_8));
        MovieApiServer api = new MovieApiServer(catalog, uri.getScheme() + "://" + uri.getAuthority(), gatewaySecret);
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException e) {
            // Already served in this process, by a copy of this class from another class loader.
            return;
        }
        server.createContext("/", api::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json";
        String body;
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                type = "application/vnd.apple.mpegurl";
                body = playlist(path);
            } else {
                body = new JSONObject().put("code", 0).put("msg", "ok").put("data", answer(exchange, path, params)).toString();
            }
        } catch (ApiError e) {
            code = e.status;
            body = "{\"code\":" + e.status + ",\"msg\":" + JSONObject.quote(e.getMessage()) + "}";
        } catch (JSONException | RuntimeException e) {
            code = 500;
            body = "{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(HttpExchange exchange, String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/api/channel/get_list":
                return pick(catalog.getJSONArray("channels"), "id", "name");
            case "/api/type/get_list":
                return catalog.getJSONArray("types");
            case "/api/channel/get_info": {
                JSONObject channel = byId(catalog.getJSONArray("channels"), p.get("channel_id"), "Unknown channel");
                List<Object> sections = new ArrayList<>();
                JSONArray all = channel.getJSONArray("sections");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject section = all.getJSONObject(i);
                    sections.add(new JSONObject().put("title", section.getString("title"))
                            .put("list", new JSONArray(summaries(vods(section.getJSONArray("vod_ids"))))));
                }
                return page(sections, p, 3).put("id", channel.getInt("id")).put("name", channel.getString("name"));
            }
            case "/api/search/screen": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject vod : vods(null)) {
                    if (matches(vod, "type_id", p.get("type_id")) && matches(vod, "genre", p.get("type"))
                            && matches(vod, "area", p.get("area")) && matches(vod, "audio_lang", p.get("audio_lang"))
                            && matches(vod, "year", p.get("year"))) {
                        found.add(vod);
                    }
                }
                if ("1".equals(p.get("is_random"))) {
                    Collections.shuffle(found);
                } else if ("new".equals(p.get("sort"))) {
                    found.sort(Comparator.comparingInt((JSONObject vod) -> vod.optInt("year")).reversed());
                } else if ("hot".equals(p.get("sort"))) {
                    found.sort(Comparator.comparingInt((JSONObject vod) -> vod.optInt("hot")).reversed());
                }
                return page(summaries(found), p, 12);
            }
            case "/api/search/hot_search": {
                List<JSONObject> all = vods(null);
                all.sort(Comparator.comparingInt((JSONObject vod) -> vod.optInt("hot")).reversed());
                return pick(new JSONArray(all.subList(0, Math.min(5, all.size()))), "id", "title");
            }
            case "/api/search/result":
            case "/api/search/suggest": {
                String keyword = required(p, "kw").toLowerCase(Locale.ROOT);
                boolean suggest = path.endsWith("suggest");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject vod : vods(null)) {
                    if (vod.getString("title").toLowerCase(Locale.ROOT).contains(keyword)
                            && (suggest || matches(vod, "type_id", p.get("type_pid")))) {
                        found.add(vod);
                    }
                }
                return suggest ? pick(new JSONArray(found), "title") : page(summaries(found), p, 12);
            }
            case "/api/topic/list": {
                List<JSONObject> topics = new ArrayList<>();
                JSONArray all = catalog.getJSONArray("topics");
                for (int i = 0; i < all.length(); i++) {
                    if (matches(all.getJSONObject(i), "type_id", p.get("type_id"))) {
                        topics.add(all.getJSONObject(i));
                    }
                }
                return pick(new JSONArray(topics), "id", "title");
            }
            case "/api/topic/vod_list":
            case "/api/topic/change": {
                JSONObject topic = byId(catalog.getJSONArray("topics"), p.get("topic_id"), "Unknown topic");
                List<Object> list = summaries(vods(topic.getJSONArray("vod_ids")));
                if (path.endsWith("vod_list")) {
                    return page(list, p, 12);
                }
                // Titles already shown are left out; ids may come in any separated form.
                Set<Integer> excluded = new TreeSet<>();
                Matcher ids = Pattern.compile("\\d+").matcher(String.valueOf(p.get("not_vod_ids")));
                while (ids.find()) {
                    excluded.add(Integer.parseInt(ids.group()));
                }
                list.removeIf(vod -> excluded.contains(((JSONObject) vod).optInt("id")));
                return new JSONArray(list.subList(0, Math.min(list.size(), Integer.parseInt(p.getOrDefault("psize", "9")))));
            }
            case "/api/vod/info_new": {
                String vodId = required(p, "vod_id");
                String deviceId = exchange.getRequestHeaders().getFirst("X-Device-Id");
                if (!LocalStreamSdk.sign(deviceId + vodId, required(p, "cur_time")).equals(p.get("sign"))) {
                    throw new ApiError(403, "Invalid sign");
                }
                JSONObject vod = new JSONObject(byId(catalog.getJSONArray("vods"), vodId, "Unknown title").toString());
                String audio = p.getOrDefault("audio_type", "0");
                JSONArray episodes = new JSONArray();
                for (int i = 1; i <= vod.getInt("episodes"); i++) {
                    episodes.put(new JSONObject().put("name", "Episode " + i)
                            .put("url", base + "/media/" + vodId + "/" + i + ".m3u8?audio=" + audio));
                }
                return vod.put("episodes", episodes).put("audio_type", Integer.parseInt(audio));
            }
            case "/gateway/resolve": {
                String secret = exchange.getRequestHeaders().getFirst("X-Gateway-Secret");
                if (secret == null || !secret.equals(Base64.getEncoder().encodeToString(gatewaySecret.getBytes(StandardCharsets.UTF_8)))) {
                    throw new ApiError(401, "Bad gateway secret");
                }
                String vodId = required(p, "id");
                byId(catalog.getJSONArray("vods"), vodId, "Unknown title");
                return new JSONObject().put("url", base + "/media/" + vodId + "/1.m3u8")
                        .put("headers", new JSONObject().put("Referer", base + "/"));
            }
            default:
                throw new ApiError(404, "Not found");
        }
    }

    private String playlist(String path) throws JSONException {
        Matcher m = Pattern.compile("/media/(\\d+)/(\\d+)\\.m3u8").matcher(path);
        if (!m.matches()) {
            throw new ApiError(404, "Not found");
        }
        JSONObject vod = byId(catalog.getJSONArray("vods"), m.group(1), "Unknown title");
        if (Integer.parseInt(m.group(2)) > vod.getInt("episodes")) {
            throw new ApiError(404, "Unknown episode");
        }
        return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + vod.getInt("id") + "-" + m.group(2) + "-0.ts\n#EXT-X-ENDLIST\n";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "Missing " + name);
        }
        return value;
    }

    // An empty or absent filter matches everything.
    private static boolean matches(JSONObject item, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(item.optString(key));
    }

    private static JSONObject byId(JSONArray items, String id, String missing) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).getInt("id")).equals(id)) {
                return items.getJSONObject(i);
            }
        }
        throw new ApiError(404, missing);
    }

    private List<JSONObject> vods(JSONArray ids) throws JSONException {
        JSONArray all = catalog.getJSONArray("vods");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < (ids == null ? all.length() : ids.length()); i++) {
            list.add(ids == null ? all.getJSONObject(i) : byId(all, String.valueOf(ids.getInt(i)), "Unknown title"));
        }
        return list;
    }

    private static List<Object> summaries(List<JSONObject> vods) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (JSONObject vod : vods) {
            list.add(pick(new JSONArray().put(vod), "id", "title", "type_id", "genre", "area", "year", "hot").get(0));
        }
        return list;
    }

    private static JSONArray pick(JSONArray items, String... keys) throws JSONException {
        JSONArray picked = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject();
            for (String key : keys) {
                item.put(key, items.getJSONObject(i).opt(key));
            }
            picked.put(keys.length == 1 ? item.get(keys[0]) : item);
        }
        return picked;
    }

    /**
     * Page pn (from 1) of psize items, psize defaulting to size.
     */
    private static JSONObject page(List<Object> items, Map<String, String> p, int size) throws JSONException {
        int pageSize = Integer.parseInt(p.getOrDefault("psize", String.valueOf(size)));
        int pn = Math.max(1, Integer.parseInt(p.getOrDefault("pn", "1")));
        int from = Math.min(items.size(), (pn - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        return new JSONObject().put("list", new JSONArray(items.subList(from, to))).put("page", pn)
                .put("total", items.size()).put("has_more", to < items.size());
    }

    private static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
