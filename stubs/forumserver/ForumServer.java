/*
 * Stand-in for the forum's server (the forum software itself is not part of this project): a small HTTP server
 * on 127.0.0.1 that keeps one forum and its members in memory, seeded from a JSON file (stubs/forum.json), and
 * computes every answer from that data and from what earlier calls changed.
 *   POST /api/{method}  a JSON object in, {"ok": true, ...} or {"ok": false, "error": "..."} out;
 *                       the "Session" header names the member signed in with "login".
 *   GET /icon, GET /avatar/{member id}  PNG images (an uploaded avatar, else one of the member's colour).
 * Start: java forumserver.ForumServer {port, 0 = any free one} [seed file]
 */
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public final class ForumServer {
    private static final int TOPICS_PER_PAGE = 20;
    private final HttpServer http;
    public final JSONObject forum;
    private final JSONArray members;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();

    private ForumServer(int port, JSONObject seed) throws IOException {
        forum = seed.optJSONObject("forum");
        members = seed.optJSONArray("members");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ForumServer start(int port, String seedFile) throws IOException, JSONException {
        return new ForumServer(port, new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)));
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/forum.json").url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The member's data as the server holds it now. */
    public synchronized JSONObject member(String username) {
        return find(new JSONObject(Map.of("username", username)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        try {
            if (path.startsWith("/api/")) {
                JSONObject in = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                out = call(path.substring(5), in, exchange.getRequestHeaders().getFirst("Session"), base).put("ok", true)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = image(path);
            }
        } catch (IllegalStateException | JSONException e) {
            out = ("{\"ok\":false,\"error\":" + JSONObject.quote(e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            out = new byte[0];
            status = 404;
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private synchronized JSONObject call(String method, JSONObject in, String session, String base) throws JSONException {
        JSONObject me = session == null ? null : sessions.get(session);
        JSONObject answer = new JSONObject();
        if (method.equals("config")) {
            return new JSONObject(forum.toString()).put("icon", base + "icon");
        }
        if (method.equals("login")) {
            JSONObject member = find(in);
            if (member == null || !member.optString("password").equals(in.optString("password"))) {
                throw new IllegalStateException("Wrong username or password.");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, member);
            return answer.put("session", token).put("user_id", member.optString("id"))
                    .put("username", member.optString("username")).put("display_name", member.optString("display_name"))
                    .put("email", member.optString("email"));
        }
        JSONObject target = find(in);
        if (method.equals("user")) {
            if (target == null) {
                throw new IllegalStateException("No such member.");
            }
            if (me == null && !target.optBoolean("public")) {
                throw new IllegalStateException("Sign in to see this member's profile.");
            }
            return profile(target, me, base);
        }
        if (method.equals("topics")) {
            JSONArray topics = list(target, "topics");
            int from = (in.optInt("page", 1) - 1) * TOPICS_PER_PAGE;
            int to = Math.min(topics.length(), from + in.optInt("pages", 1) * TOPICS_PER_PAGE);
            JSONArray page = new JSONArray();
            for (int i = from; i < to; i++) {
                page.put(topics.get(i));
            }
            return answer.put("topics", page);
        }
        if (method.equals("follow_list")) {
            JSONArray names = new JSONArray();
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                if (in.optBoolean("followers") ? has(list(member, "following"), target.optString("id"))
                        : has(list(target, "following"), member.optString("id"))) {
                    names.put(member.optString("display_name"));
                }
            }
            return answer.put("names", names);
        }
        if (me == null) {
            throw new IllegalStateException("Sign in first.");
        }
        switch (method) {
            case "follow":
            case "unfollow":
                set(list(me, "following"), target.optString("id"), method.equals("follow"));
                return answer.put("followers", followers(target));
            case "ignore":
            case "unignore":
                set(list(me, "ignored"), target.optString("id"), method.equals("ignore"));
                return answer;
            case "block":
                set(list(me, "blocked"), String.valueOf(target.optInt("auid")), in.optBoolean("block"));
                return answer;
            case "ban":
            case "unban":
                if (me.optInt("role") <= target.optInt("role")) {
                    throw new IllegalStateException("You may not ban this member.");
                }
                target.put("banned", method.equals("ban")).put("ban_reason", in.optString("reason"));
                return answer;
            case "message":
                list(target, "inbox").put(new JSONObject().put("from", me.optString("username"))
                        .put("kind", in.optString("kind")).put("subject", in.optString("subject"))
                        .put("message", in.optString("message")));
                return answer;
            case "password":
            case "email":
                me.put(method, in.optString("value"));
                return answer;
            case "upload_avatar":
                avatars.put(me.optString("id"), Base64.getDecoder().decode(in.optString("data")));
                me.put("avatar_version", me.optInt("avatar_version") + 1);
                return answer.put("avatar", avatarUrl(me, base));
            default:
                throw new IllegalStateException("Unknown call " + method);
        }
    }

    private JSONObject profile(JSONObject target, JSONObject me, String base) throws JSONException {
        String id = target.optString("id");
        JSONObject answer = new JSONObject().put("user_id", id).put("avatar", avatarUrl(target, base))
                .put("followers", followers(target)).put("following", list(target, "following").length())
                .put("guest", me == null && forum.optBoolean("guest_okay"));
        for (String key : new String[]{"username", "display_name", "activity", "role", "banned", "auid", "vip", "public"}) {
            answer.put(key, target.opt(key));
        }
        if (me != null) {
            answer.put("is_following", has(list(me, "following"), id))
                    .put("is_friend", has(list(me, "friends"), id))
                    .put("is_blocked", has(list(me, "blocked"), String.valueOf(target.optInt("auid"))))
                    .put("ignored", has(list(me, "ignored"), id))
                    .put("can_ban", me.optInt("role") > target.optInt("role"))
                    .put("can_message", target.optBoolean("messages")
                            && !has(list(target, "blocked"), String.valueOf(me.optInt("auid"))));
        }
        return answer;
    }

    private synchronized byte[] image(String path) throws IOException, JSONException {
        String color;
        if (path.equals("/icon")) {
            color = forum.optString("color");
        } else {
            String id = path.substring("/avatar/".length());
            if (avatars.containsKey(id)) {
                return avatars.get(id);
            }
            color = find(new JSONObject(Map.of("user_id", id))).optString("color");
        }
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /** The member named by "user_id" (other than "0"), else by "username", else by "auid"; null if none. */
    private JSONObject find(JSONObject in) {
        String id = in.optString("user_id");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            if (!id.isEmpty() && !id.equals("0") ? member.optString("id").equals(id)
                    : in.has("username") ? member.optString("username").equalsIgnoreCase(in.optString("username"))
                    : in.optInt("auid") != 0 && member.optInt("auid") == in.optInt("auid")) {
                return member;
            }
        }
        return null;
    }

    private String avatarUrl(JSONObject member, String base) {
        return base + "avatar/" + member.optString("id") + "?v=" + member.optInt("avatar_version");
    }

    private int followers(JSONObject target) throws JSONException {
        int count = 0;
        for (int i = 0; i < members.length(); i++) {
            count += has(list(members.getJSONObject(i), "following"), target.optString("id")) ? 1 : 0;
        }
        return count;
    }

    private static JSONArray list(JSONObject member, String key) throws JSONException {
        if (!member.has(key)) {
            member.put(key, new JSONArray());
        }
        return member.optJSONArray(key);
    }

    private static boolean has(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void set(JSONArray values, String value, boolean present) {
        for (int i = values.length() - 1; i >= 0; i--) {
            if (values.optString(i).equals(value)) {
                values.remove(i);
            }
        }
        if (present) {
            values.put(value);
        }
    }
}
