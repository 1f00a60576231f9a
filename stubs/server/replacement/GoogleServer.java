// Replaces Google's servers the app calls (WebClient.GOOGLE_SERVER_URL): the OAuth 2.0 token endpoint
// (oauth2/v4/token) and the YouTube Data API v3 (youtube/v3/search, youtube/v3/subscriptions insert
// and list). A local HTTP server on 127.0.0.1 with its state in memory: channels come from the
// data file's "channels", searches up to its "search_quota"; tokens and subscriptions are kept per
// account (email). Authorization codes are "4/" + email (what the sign-in stand-in issues); bearer
// tokens are the access tokens issued here or "ya29.play." + email (what the GoogleAuthUtil stand-in
// hands the YouTube client).
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static replacement.BackendServer.params;
import static replacement.BackendServer.s;
import static replacement.BackendServer.send;
import static replacement.BackendServer.v;

public class GoogleServer {

    private final JsonArray channels;
    // Search requests the API key may still make (the data file's "search_quota", else no limit).
    private int searchQuota;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    // email -> subscribed channel id -> subscription resource
    private final Map<String, Map<String, JsonObject>> subscriptions = new HashMap<>();
    private HttpServer server;

    public GoogleServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            JsonObject data = new Gson().fromJson(reader, JsonObject.class);
            channels = data.getAsJsonArray("channels");
            searchQuota = data.has("search_quota") ? data.get("search_quota").getAsInt() : Integer.MAX_VALUE;
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/oauth2/v4/token")) {
                token(ex, params(ex));
            } else if (path.equals("/youtube/v3/search") && searchQuota-- <= 0) {
                send(ex, 403, error(403, "The request cannot be completed because you have exceeded your quota.", "quotaExceeded"));
            } else if (path.equals("/youtube/v3/search")) {
                send(ex, 200, search(params(ex)));
            } else if (path.equals("/youtube/v3/subscriptions")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
                String email = token.startsWith("ya29.play.") ? token.substring(10) : accessTokens.get(token);
                if (email == null || email.isEmpty()) {
                    send(ex, 401, error(401, "Invalid Credentials", "authError"));
                } else if (ex.getRequestMethod().equals("POST")) {
                    subscribe(ex, email);
                } else {
                    send(ex, 200, mySubscriptions(email, v(params(ex), "forChannelId")));
                }
            } else {
                send(ex, 404, error(404, "Not Found", "notFound"));
            }
        } catch (Exception e) {
            send(ex, 500, error(500, e.toString(), "backendError"));
        }
    }

    private void token(HttpExchange ex, Map<String, String> p) throws IOException {
        String grant = v(p, "grant_type"), code = v(p, "code");
        String email = null;
        if (grant.equals("authorization_code") && code.startsWith("4/") && code.contains("@")) {
            email = code.substring(2);
        } else if (grant.equals("refresh_token")) {
            email = refreshTokens.get(v(p, "refresh_token"));
        }
        if (email == null) {
            JsonObject out = new JsonObject();
            out.addProperty("error", "invalid_grant");
            out.addProperty("error_description", "Bad Request");
            send(ex, 400, out);
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("access_token", "ya29." + random());
        out.addProperty("expires_in", 3599);
        out.addProperty("token_type", "Bearer");
        // A random hex string, not the signed JWT that Google's token endpoint issues.
        out.addProperty("id_token", random());
        // Access tokens stay in accessTokens for as long as the server runs, so none of them ever
        // expires here, although expires_in says 3599 seconds.
        accessTokens.put(out.get("access_token").getAsString(), email);
        if (grant.equals("authorization_code")) {
            out.addProperty("refresh_token", "1//" + random());
            refreshTokens.put(out.get("refresh_token").getAsString(), email);
        }
        send(ex, 200, out);
    }

    // Channels whose title contains q (any case), paged by maxResults; the page token is the offset.
    private JsonObject search(Map<String, String> p) {
        JsonArray found = new JsonArray();
        for (JsonElement e : channels) {
            if (s(e.getAsJsonObject(), "title").toLowerCase().contains(v(p, "q").toLowerCase())) {
                found.add(e);
            }
        }
        int from = v(p, "pageToken").isEmpty() ? 0 : Integer.parseInt(v(p, "pageToken"));
        int size = v(p, "maxResults").isEmpty() ? 5 : Integer.parseInt(v(p, "maxResults"));
        JsonArray items = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            JsonObject c = found.get(i).getAsJsonObject();
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#channel");
            id.addProperty("channelId", s(c, "id"));
            JsonObject snippet = new JsonObject();
            snippet.addProperty("channelId", s(c, "id"));
            snippet.addProperty("title", s(c, "title"));
            snippet.addProperty("description", s(c, "description"));
            snippet.add("thumbnails", thumbnails(c));
            snippet.addProperty("channelTitle", s(c, "title"));
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#searchListResponse");
        if (from + size < found.size()) {
            out.addProperty("nextPageToken", String.valueOf(from + size));
        }
        out.add("pageInfo", pageInfo(found.size(), size));
        out.add("items", items);
        return out;
    }

    // The app's body: {"snippet":{"resourceId":{"kind":"youtube#channel","channelId":...}}}
    private void subscribe(HttpExchange ex, String email) throws IOException {
        JsonObject body = new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        String channelId = s(body.getAsJsonObject("snippet").getAsJsonObject("resourceId"), "channelId");
        JsonObject channel = null;
        for (JsonElement e : channels) {
            if (s(e.getAsJsonObject(), "id").equals(channelId)) {
                channel = e.getAsJsonObject();
            }
        }
        if (channel == null) {
            send(ex, 404, error(404, "The subscription's resource could not be found.", "publisherNotFound"));
            return;
        }
        Map<String, JsonObject> mine = subscriptions.computeIfAbsent(email, k -> new LinkedHashMap<>());
        // A second subscribe to the same channel gets the stored resource back with 200; the real
        // API answers 400 subscriptionDuplicate.
        if (!mine.containsKey(channelId)) {
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#channel");
            resourceId.addProperty("channelId", channelId);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            snippet.addProperty("title", s(channel, "title"));
            snippet.addProperty("description", s(channel, "description"));
            snippet.add("resourceId", resourceId);
            // the subscriber's own channel
            snippet.addProperty("channelId", "UC" + Integer.toHexString(email.hashCode()));
            snippet.add("thumbnails", thumbnails(channel));
            JsonObject subscription = new JsonObject();
            subscription.addProperty("kind", "youtube#subscription");
            subscription.addProperty("id", random());
            subscription.add("snippet", snippet);
            mine.put(channelId, subscription);
        }
        send(ex, 200, mine.get(channelId));
    }

    // mine=true: the account's subscriptions, only to the channels in forChannelId when it is given.
    private JsonObject mySubscriptions(String email, String forChannelId) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonObject> e : subscriptions.getOrDefault(email, new HashMap<>()).entrySet()) {
            if (forChannelId.isEmpty() || Arrays.asList(forChannelId.split(",")).contains(e.getKey())) {
                items.add(e.getValue());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#subscriptionListResponse");
        // Every matching subscription comes back in one page with no nextPageToken; the real API
        // pages them by maxResults, which defaults to 5.
        out.add("pageInfo", pageInfo(items.size(), items.size()));
        out.add("items", items);
        return out;
    }

    private static JsonObject thumbnails(JsonObject channel) {
        JsonObject thumbnails = new JsonObject();
        for (String size : new String[]{"default", "medium", "high"}) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", s(channel, "thumbnail"));
            thumbnails.add(size, thumbnail);
        }
        return thumbnails;
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", total);
        pageInfo.addProperty("resultsPerPage", perPage);
        return pageInfo;
    }

    private static JsonObject error(int code, String message, String reason) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", "global");
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject out = new JsonObject();
        out.add("error", error);
        return out;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
