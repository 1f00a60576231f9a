// Replaces the app's own backend (WebClient.SERVER_URL + Constants.Url.*), which cannot be had here.
// A local HTTP server on 127.0.0.1 with all state in memory, loaded from a JSON data file (users,
// campaigns, tasks, blocks, app_version, limit_enable, new_user_coin). Each endpoint is served at
// the Constants.Url field's name in lower case; it reads form or multipart bodies and answers the
// JSON envelope of network/ResponseBase (ResponseCode, Result, ResponseMsg, ResultData, total_coin).
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class BackendServer {

    // kharido's type: 1 remove ads, 2 autoplay, 3 auto-subscribe channels (WebClient.stRemoveAd, stAutoPlay, stAutoChannel)
    private static final Map<String, String> PURCHASE_FLAGS = Map.of("1", "remove_ad", "2", "autoplay", "3", "auto_channel");

    private final JsonObject data;
    private final JsonArray users, campaigns, tasks, blocks;
    private HttpServer server;

    public BackendServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        users = data.getAsJsonArray("users");
        campaigns = data.getAsJsonArray("campaigns");
        tasks = data.getAsJsonArray("tasks");
        blocks = data.getAsJsonArray("blocks");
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
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath().substring(1);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject me = auth == null || auth.isEmpty() ? null : find(users, "user_auth", auth);
            if (path.equals("social_login")) {
                send(ex, 200, socialLogin(p));
            } else if (me == null) {
                send(ex, 401, reply(0, "Unauthorized"));
            } else {
                JsonObject out = answer(path, p, me);
                send(ex, out == null ? 404 : 200, out == null ? reply(0, "Not found") : out);
            }
        } catch (Exception e) {
            send(ex, 500, reply(0, e.toString()));
        }
    }

    private JsonObject answer(String path, Map<String, String> p, JsonObject me) {
        JsonObject c = find(campaigns, "campaign_id", v(p, "campaign_id"));
        JsonObject out;
        switch (path) {
            case "get_campaign_list":
                return page(own(me), v(p, "start"), 20);
            case "channel_list":
                return page(open("1", me), v(p, "start"), 20);
            case "view_list":
                List<JsonObject> views = open("2", me);
                out = page(views, v(p, "start"), 20);
                out.addProperty("total_count", String.valueOf(views.size()));
                return out;
            case "create_campaign":
                return createCampaign(p, me);
            case "delete_campaign":
                if (c == null || !s(c, "user_id").equals(s(me, "user_id"))) {
                    return reply(0, "Campaign not found");
                }
                campaigns.remove(c);
                return reply(1, "Campaign deleted successfully");
            case "campaign_completed_user":
                List<JsonObject> workers = new ArrayList<>();
                for (JsonObject t : newestFirst(tasks)) {
                    if (s(t, "campaign_id").equals(v(p, "campaign_id"))) {
                        workers.add(row(find(users, "user_id", s(t, "user_id")), "user_id", "user_name", "user_email", "user_profile"));
                    }
                }
                return page(workers, v(p, "start"), 20);
            case "report_user":
                if (find(users, "user_id", v(p, "opp_user_id")) == null) {
                    return reply(0, "User not found");
                }
                if (!blocked(me, v(p, "opp_user_id"))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("user_id", s(me, "user_id"));
                    b.addProperty("opp_user_id", v(p, "opp_user_id"));
                    b.addProperty("campaign_id", v(p, "campaign_id"));
                    blocks.add(b);
                }
                return reply(1, "User reported successfully");
            case "get_user_blocklist":
                List<JsonObject> blocked = new ArrayList<>();
                for (JsonObject b : newestFirst(blocks)) {
                    if (s(b, "user_id").equals(s(me, "user_id"))) {
                        JsonObject u = find(users, "user_id", s(b, "opp_user_id"));
                        JsonObject r = row(u, "user_id", "user_name", "user_profile");
                        r.addProperty("total_task", String.valueOf(taskCount(u, null)));
                        blocked.add(r);
                    }
                }
                return page(blocked, v(p, "start"), 10);
            case "check_campaign_complete":
                return c != null && isOpen(c, me) ? reply(1, "Campaign is open") : reply(0, "This campaign is no longer available");
            case "task_completed":
                return taskCompleted(c, me);
            case "get_leaderboard":
                return leaderboard(v(p, "type"), v(p, "start"));
            case "kharido":
                String flag = PURCHASE_FLAGS.get(v(p, "type"));
                if (flag == null) {
                    return reply(0, "Unknown purchase");
                }
                me.addProperty(flag, "1");
                out = reply(1, "Purchase successful");
                for (String key : new String[]{"autoplay", "auto_channel", "remove_ad"}) {
                    out.addProperty(key, s(me, key));
                }
                return out;
            case "kharido_sikka":
                return coins(me, n(me, "user_coin") + Integer.parseInt(v(p, "user_coin")), reply(1, "Coins added successfully"));
            case "get_app_version":
                return result("version", s(data, "app_version"));
            case "get_limit_quota":
                return result("enable", s(data, "limit_enable"));
            default:
                return null;
        }
    }

    private JsonObject socialLogin(Map<String, String> p) {
        String socialId = v(p, "user_social_id"), email = v(p, "user_email");
        JsonObject u = null;
        for (JsonElement e : users) {
            JsonObject o = e.getAsJsonObject();
            if (!socialId.isEmpty() && socialId.equals(s(o, "social_id")) || !email.isEmpty() && email.equalsIgnoreCase(s(o, "user_email"))) {
                u = o;
                break;
            }
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("user_id", nextId(users, "user_id"));
            u.addProperty("user_name", v(p, "user_name"));
            u.addProperty("user_email", email);
            u.addProperty("user_profile", v(p, "user_photo"));
            u.addProperty("user_coin", s(data, "new_user_coin"));
            u.addProperty("autoplay", "0");
            u.addProperty("auto_channel", "0");
            u.addProperty("remove_ad", "0");
            u.addProperty("user_isactive", v(p, "user_status"));
            u.addProperty("user_created", now());
            users.add(u);
        }
        if (!socialId.isEmpty()) {
            u.addProperty("social_id", socialId);
        }
        if (!u.has("user_auth")) {
            u.addProperty("user_auth", UUID.randomUUID().toString().replace("-", ""));
        }
        if (!v(p, "user_refresh_token").isEmpty() || !u.has("user_refresh_token")) {
            u.addProperty("user_refresh_token", v(p, "user_refresh_token"));
        }
        u.addProperty("user_updated", now());
        JsonObject out = reply(1, "Login successfully");
        out.add("ResultData", u);
        return out;
    }

    private JsonObject createCampaign(Map<String, String> p, JsonObject me) {
        int count = Integer.parseInt(v(p, "total_channel"));
        int price = count * 10;
        if (price > n(me, "user_coin")) {
            return coins(me, n(me, "user_coin"), reply(0, "You do not have enough coins"));
        }
        JsonObject c = new JsonObject();
        c.addProperty("campaign_id", nextId(campaigns, "campaign_id"));
        c.addProperty("user_id", s(me, "user_id"));
        c.addProperty("campaign_title", v(p, "campaign_title"));
        c.addProperty("campaign_url", v(p, "campaign_url"));
        c.addProperty("campaign_image", v(p, "campaign_image"));
        c.addProperty("campaign_price", String.valueOf(price));
        c.addProperty("campaign_count", String.valueOf(count));
        c.addProperty("campaign_complete_count", "0");
        c.addProperty("campaign_type", v(p, "campaign_type"));
        c.addProperty("is_top", "0");
        c.addProperty("campaign_isactive", "1");
        c.addProperty("campaign_updated", now());
        c.addProperty("campaign_created", now());
        campaigns.add(c);
        return coins(me, n(me, "user_coin") - price, reply(1, "Campaign created successfully"));
    }

    // A repeated completion answers ResponseCode 1 with an unchanged total_coin, which the detail
    // screens show as "thanks for subscribing" instead of a reward.
    private JsonObject taskCompleted(JsonObject c, JsonObject me) {
        if (c == null) {
            return reply(0, "Campaign not found");
        }
        if (done(me, c)) {
            return coins(me, n(me, "user_coin"), reply(1, "Task already completed"));
        }
        if (!isOpen(c, me)) {
            return coins(me, n(me, "user_coin"), reply(0, "This campaign is no longer available"));
        }
        JsonObject t = new JsonObject();
        t.addProperty("user_id", s(me, "user_id"));
        t.addProperty("campaign_id", s(c, "campaign_id"));
        t.addProperty("type", s(c, "campaign_type"));
        t.addProperty("task_created", now());
        tasks.add(t);
        c.addProperty("campaign_complete_count", String.valueOf(n(c, "campaign_complete_count") + 1));
        c.addProperty("campaign_updated", now());
        return coins(me, n(me, "user_coin") + n(c, "campaign_price") / n(c, "campaign_count"), reply(1, "Task completed successfully"));
    }

    // type 1 and 2 rank by subscribe and view tasks done (total_task), type 3 by coins (total_coin).
    private JsonObject leaderboard(String type, String start) {
        String key = type.equals("3") ? "total_coin" : "total_task";
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            JsonObject r = row(u, "user_id", "user_name", "user_profile");
            r.addProperty(key, String.valueOf(type.equals("3") ? n(u, "user_coin") : taskCount(u, type)));
            ranked.add(r);
        }
        ranked.sort((a, b) -> n(b, key) - n(a, key));
        return page(ranked, start, 10);
    }

    private List<JsonObject> own(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : newestFirst(campaigns)) {
            if (s(c, "user_id").equals(s(me, "user_id"))) {
                list.add(c);
            }
        }
        return list;
    }

    private List<JsonObject> open(String type, JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : newestFirst(campaigns)) {
            if (s(c, "campaign_type").equals(type) && isOpen(c, me)) {
                JsonObject r = c.deepCopy();
                r.addProperty("issubscribe", "0");
                list.add(r);
            }
        }
        return list;
    }

    private boolean isOpen(JsonObject c, JsonObject me) {
        return !s(c, "user_id").equals(s(me, "user_id")) && n(c, "campaign_complete_count") < n(c, "campaign_count") && !done(me, c);
    }

    private boolean done(JsonObject me, JsonObject c) {
        for (JsonElement e : tasks) {
            if (s(e.getAsJsonObject(), "user_id").equals(s(me, "user_id")) && s(e.getAsJsonObject(), "campaign_id").equals(s(c, "campaign_id"))) {
                return true;
            }
        }
        return false;
    }

    private boolean blocked(JsonObject me, String oppUserId) {
        for (JsonElement e : blocks) {
            if (s(e.getAsJsonObject(), "user_id").equals(s(me, "user_id")) && s(e.getAsJsonObject(), "opp_user_id").equals(oppUserId)) {
                return true;
            }
        }
        return false;
    }

    private int taskCount(JsonObject u, String type) {
        int count = 0;
        for (JsonElement e : tasks) {
            if (s(e.getAsJsonObject(), "user_id").equals(s(u, "user_id")) && (type == null || s(e.getAsJsonObject(), "type").equals(type))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject page(List<JsonObject> rows, String start, int size) {
        int from = start.isEmpty() ? 0 : Integer.parseInt(start);
        JsonArray array = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            array.add(rows.get(i));
        }
        JsonObject out = reply(1, "Success");
        out.add("ResultData", array);
        return out;
    }

    private static JsonObject result(String key, String value) {
        JsonObject resultData = new JsonObject();
        resultData.addProperty(key, value);
        JsonObject out = reply(1, "Success");
        out.add("ResultData", resultData);
        return out;
    }

    private static JsonObject coins(JsonObject me, int coins, JsonObject out) {
        me.addProperty("user_coin", String.valueOf(coins));
        out.addProperty("total_coin", String.valueOf(coins));
        return out;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("ResponseCode", code);
        out.addProperty("Result", code == 1);
        out.addProperty("ResponseMsg", message);
        return out;
    }

    private static JsonObject row(JsonObject from, String... keys) {
        JsonObject r = new JsonObject();
        for (String key : keys) {
            r.addProperty(key, s(from, key));
        }
        return r;
    }

    private static List<JsonObject> newestFirst(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = array.size() - 1; i >= 0; i--) {
            list.add(array.get(i).getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String nextId(JsonArray array, String key) {
        int max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, n(e.getAsJsonObject(), key));
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static int n(JsonObject o, String key) {
        return Integer.parseInt(s(o, key));
    }

    static String v(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key).trim() : "";
    }

    // Query parameters plus a form-urlencoded or multipart/form-data body (text parts only).
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head > 0 && name > 0) {
                    p.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
                }
            }
        } else {
            form(body, p);
        }
        form(ex.getRequestURI().getRawQuery(), p);
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
