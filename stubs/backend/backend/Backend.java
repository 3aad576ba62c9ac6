/*
 * Stand-in for the app's backend server, which can't be had here.
 *
 * It serves the app's protocol on 127.0.0.1 from its data file data.json (next to this class):
 * POST <name>.php with form params, answered with the lowercase hex of the AES/CBC/PKCS5 ciphertext
 * of the UTF-8 answer (key = the static token, or the account's current sid for get_password,
 * pro_list, showdate and pro_list_av), or refused with HTTP 403. It keeps accounts (reg_new_user
 * makes one with 0 days, old_user moves an old serial from the data file, check_user issues a new
 * sid), serves channel lists per server id, the adult list, EPG entries around the current time,
 * ads, marquee, news and the app and logo versions, and keeps bad-channel reports. Top-up cards
 * are always refused; only a test's own call (setDays, expire) changes an account's days or
 * expires it. Plain GETs: /files/<name> (tvlogo.zip is zipped from the logo PNGs on request) and
 * /stream/<channelnumber> (bytes over about 2 s; channels with noaccount "0" need uid and pwd of
 * an account), /stream/ad for the stream ad.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    private static final String TOKEN = "maaaBoxToken2026";
    private static final String IV = "maaaBoxIvString1";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private static final int STREAM_BYTES = 256 * 1024;
    private static final int STREAM_CHUNKS = 32;
    private static final long STREAM_MILLIS = 2000;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static ExecutorService executor;
    private static String base;
    private static int port;
    private static JsonObject data;
    private static String appVersion;
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, JsonObject> oldUsers = new HashMap<>();
    private static final List<String[]> reports = new ArrayList<>();

    private static final class Account {
        final String password;
        int days;
        boolean expired;
        String sid;

        Account(String password, int days) {
            this.password = password;
            this.days = days;
        }
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private Backend() {
    }

    /**
     * Loads fresh state from data.json and starts the server, or keeps the one already running; a
     * restart after stop() takes the same port (the app reads its address once). Returns
     * "http://127.0.0.1:<port>/".
     */
    public static String start() {
        synchronized (Backend.class) {
            data = JsonParser.parseString(new String(resource("data.json"), UTF_8)).getAsJsonObject();
            appVersion = data.get("app_version").getAsString();
            accounts.clear();
            oldUsers.clear();
            reports.clear();
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                accounts.put(a.get("serial").getAsString(), new Account(a.get("password").getAsString(), a.get("days").getAsInt()));
            }
            for (JsonElement e : data.getAsJsonArray("old_users")) {
                oldUsers.put(e.getAsJsonObject().get("serial").getAsString(), e.getAsJsonObject());
            }
            if (server != null) return base;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen", e);
            }
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", Backend::handle);
            server.start();
            port = server.getAddress().getPort();
            base = "http://127.0.0.1:" + port + "/";
            return base;
        }
    }

    /** Stops the server, if running, and any stream still being sent. */
    public static void stop() {
        HttpServer s;
        ExecutorService e;
        synchronized (Backend.class) {
            s = server;
            e = executor;
            server = null;
            executor = null;
        }
        if (s != null) s.stop(0);
        if (e != null) e.shutdownNow();
    }

    /** Gives a known account this many days (a test's stand-in for a paid top-up). */
    public static synchronized void setDays(String serial, int days) {
        account(serial).days = days;
    }

    /** Marks a known account expired: check_user then answers code "2". */
    public static synchronized void expire(String serial) {
        account(serial).expired = true;
    }

    /** The bad_channel reports so far, each {logo, name, uid}. */
    public static synchronized List<String[]> reports() {
        List<String[]> copy = new ArrayList<>();
        for (String[] r : reports) copy.add(r.clone());
        return copy;
    }

    /** Serves an empty news list (until the next start()). */
    public static synchronized void clearNews() {
        data.add("news", new JsonArray());
    }

    /** Sets the app version that get_app_version serves (until the next start()). */
    public static synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    /** The password of an account, or null for an unknown serial. */
    public static synchronized String password(String serial) {
        Account a = accounts.get(serial);
        return a == null ? null : a.password;
    }

    private static Account account(String serial) {
        Account a = accounts.get(serial);
        if (a == null) throw new IllegalArgumentException("no account " + serial);
        return a;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/stream/")) {
                stream(ex, path.substring("/stream/".length()), form(ex.getRequestURI().getRawQuery()));
                return;
            }
            Reply reply;
            if (path.startsWith("/files/")) {
                reply = file(path.substring("/files/".length()));
            } else if (path.endsWith(".php") && path.lastIndexOf('/') == 0) {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                reply = call(path.substring(1, path.length() - ".php".length()), form(body));
            } else {
                reply = plain(404, "not found");
            }
            send(ex, reply);
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** Parses "k=v&k2=v2&" (URL-encoded UTF-8). */
    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null) return params;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return params;
    }

    private static synchronized Reply call(String name, Map<String, String> p) {
        Account acc = accounts.get(p.get("uid"));
        switch (name) {
            case "check_user": {
                if (acc == null) return plain(403, "unknown uid");
                JsonObject o = new JsonObject();
                if (acc.expired) {
                    o.addProperty("code", "2");
                } else {
                    acc.sid = random(ALNUM, 16);
                    o.addProperty("code", "1");
                    o.addProperty("sid", acc.sid);
                }
                return encrypted(GSON.toJson(o), TOKEN);
            }
            case "get_password":
                return acc == null ? plain(403, "unknown uid") : dynamic(acc, object("password", acc.password));
            case "reg_new_user": {
                String serial;
                do {
                    serial = "1" + random("0123456789", 7);
                } while (accounts.containsKey(serial) || oldUsers.containsKey(serial));
                Account created = new Account(random("0123456789", 4), 0);
                accounts.put(serial, created);
                JsonObject o = object("UID", serial);
                o.addProperty("PWD", created.password);
                return encrypted(GSON.toJson(o), TOKEN);
            }
            case "old_user": {
                JsonObject old = oldUsers.get(p.get("uid"));
                if (old == null || !old.get("password").getAsString().equals(p.get("pwd"))) return plain(403, "no such old account");
                oldUsers.remove(p.get("uid"));
                int days = old.has("days") ? old.get("days").getAsInt() : 0;
                accounts.put(p.get("uid"), new Account(p.get("pwd"), days));
                return encrypted(GSON.toJson(object("code", "1")), TOKEN);
            }
            case "showdate": {
                if (acc == null) return plain(403, "unknown uid");
                JsonObject o = new JsonObject();
                o.addProperty("days", acc.days);
                return dynamic(acc, o);
            }
            case "marquee":
                return encrypted(GSON.toJson(data.get("marquee")), TOKEN);
            case "news":
                return encrypted(GSON.toJson(data.get("news")), TOKEN);
            case "ad":
                return encrypted(GSON.toJson(ads()), TOKEN);
            case "pro_list": {
                JsonElement categories = data.getAsJsonObject("servers").get(String.valueOf(p.get("svid")));
                if (acc == null || categories == null) return plain(403, "unknown uid or svid");
                JsonArray all = new JsonArray();
                JsonArray answer = new JsonArray();
                answer.add(category("全部", all));
                for (JsonElement c : categories.getAsJsonArray()) {
                    JsonArray list = channels(c.getAsJsonObject().getAsJsonArray("list"));
                    all.addAll(list);
                    answer.add(category(c.getAsJsonObject().get("name").getAsString(), list));
                }
                return dynamic(acc, answer);
            }
            case "pro_list_av":
                if (acc == null || !acc.password.equals(p.get("pwd"))) return plain(403, "wrong password");
                return dynamic(acc, channels(data.getAsJsonArray("pro_list_av")));
            case "get_epg":
                return encrypted(GSON.toJson(epg(p.get("tvlogo"))), TOKEN);
            case "bad_channel":
                reports.add(new String[]{p.get("logo"), p.get("name"), p.get("uid")});
                return encrypted("{\"result\":true}", TOKEN);
            case "stored_value":
                return plain(403, "top-up cards are not accepted");
            case "get_app_version":
                return encrypted(versionXml(appVersion, "cctv.apk"), TOKEN);
            case "get_tvlogo_version":
                return encrypted(versionXml(data.get("tvlogo_version").getAsString(), "tvlogo.zip"), TOKEN);
            default:
                return plain(404, "not found");
        }
    }

    private static JsonArray ads() {
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject o = object("position", ad.get("position").getAsString());
            o.addProperty("flag", ad.get("flag").getAsString());
            o.addProperty("src", "串流".equals(ad.get("flag").getAsString()) ? base + "stream/ad" : base + "files/" + ad.get("file").getAsString());
            answer.add(o);
        }
        return answer;
    }

    private static JsonObject category(String name, JsonArray list) {
        JsonObject o = object("name", name);
        o.add("list", list);
        return o;
    }

    /** Copies of the data's channels with the host-dependent fields added. */
    private static JsonArray channels(JsonArray source) {
        JsonArray list = new JsonArray();
        for (JsonElement e : source) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("domain", base.substring("http://".length(), base.length() - 1));
            c.addProperty("channel_url", base + "stream/" + c.get("channelnumber").getAsString());
            list.add(c);
        }
        return list;
    }

    /** Every channel of the data: all servers' categories, then the adult list. */
    private static synchronized List<JsonObject> allChannels() {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> server : data.getAsJsonObject("servers").entrySet()) {
            for (JsonElement c : server.getValue().getAsJsonArray()) {
                for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("list")) list.add(ch.getAsJsonObject());
            }
        }
        for (JsonElement ch : data.getAsJsonArray("pro_list_av")) list.add(ch.getAsJsonObject());
        return list;
    }

    /** One programme that has ended, the current one (started 15-45 min ago) and the next two, an hour each. */
    private static JsonArray epg(String tvlogo) {
        JsonElement known = data.getAsJsonObject("epg").get(String.valueOf(tvlogo));
        JsonArray titles = known != null ? known.getAsJsonArray() : data.getAsJsonArray("epg_default");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = new Date().getTime();
        long current = Math.floorDiv(now - HALF_HOUR / 2, HALF_HOUR) * HALF_HOUR;
        JsonArray answer = new JsonArray();
        for (int i = -1; i <= 2; i++) {
            long start = current + i * 2 * HALF_HOUR;
            JsonObject o = object("start", format.format(new Date(start)));
            o.addProperty("end", format.format(new Date(start + 2 * HALF_HOUR)));
            o.addProperty("text", titles.get((int) Math.floorMod(start / (2 * HALF_HOUR), (long) titles.size())).getAsString());
            answer.add(o);
        }
        return answer;
    }

    private static String versionXml(String version, String file) {
        return "<data><url><version>" + version + "</version><link>" + base + "files/" + file + "</link></url></data>";
    }

    private static Reply file(String name) throws IOException {
        if (name.equals("tvlogo.zip")) return new Reply(200, "application/zip", logoZip());
        byte[] bytes = name.contains("/") || name.startsWith(".") ? null : resource("files/" + name);
        if (bytes == null) return plain(404, "not found");
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Reply(200, type, bytes);
    }

    private static byte[] logoZip() throws IOException {
        Set<String> logos = new LinkedHashSet<>();
        for (JsonObject ch : allChannels()) logos.add(ch.get("tvlogo").getAsString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String logo : logos) {
                byte[] png = resource("files/" + logo + ".png");
                if (png == null) throw new IOException("missing logo " + logo);
                zip.putNextEntry(new ZipEntry(logo + ".png"));
                zip.write(png);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Sends about 256 KiB in chunks over about 2 s; stops quietly when the client goes away. */
    private static void stream(HttpExchange ex, String id, Map<String, String> query) throws IOException {
        if (!id.equals("ad")) {
            JsonObject channel = null;
            for (JsonObject ch : allChannels()) {
                if (ch.get("channelnumber").getAsString().equals(id)) {
                    channel = ch;
                    break;
                }
            }
            if (channel == null) {
                send(ex, plain(404, "no such channel"));
                return;
            }
            if ("0".equals(channel.get("noaccount").getAsString()) && !knownAccount(query.get("uid"), query.get("pwd"))) {
                send(ex, plain(403, "account needed"));
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, 0);
        byte[] chunk = new byte[STREAM_BYTES / STREAM_CHUNKS];
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < STREAM_CHUNKS; i++) {
                RANDOM.nextBytes(chunk);
                out.write(chunk);
                out.flush();
                Thread.sleep(STREAM_MILLIS / STREAM_CHUNKS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static synchronized boolean knownAccount(String uid, String pwd) {
        Account a = accounts.get(uid);
        return a != null && a.password.equals(pwd);
    }

    private static Reply dynamic(Account acc, JsonElement answer) {
        return acc.sid == null ? plain(403, "no session") : encrypted(GSON.toJson(answer), acc.sid);
    }

    private static Reply encrypted(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(US_ASCII), "AES"), new IvParameterSpec(IV.getBytes(US_ASCII)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(UTF_8))) hex.append(String.format("%02x", b));
            return new Reply(200, "text/plain", hex.toString().getBytes(US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException("AES failed", e);
        }
    }

    private static Reply plain(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(UTF_8));
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String random(String alphabet, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return s.toString();
    }

    private static byte[] resource(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
