// Local replacement server for the app's hosts (community, mall, cms, video), for runs and tests: core (routing, params, JSON, state, images).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.JSONSerializable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * One in-memory server for api-v2.community.example (community, "C"), app-api.mall.example (mall, "M"),
 * cms-api.mall.example (cms, "K") and service.example (video SDK). State is the seed file's tables, changed by requests.
 */
public class StubServer {

    public static final String SEED = "stubs/stubserver/seed.json";
    public static final String BASE = "http://api-v2.community.example";

    private static HttpServer server;
    /** All tables (members, posts, comments, stores, goods, ...), plus "seq" for new ids. */
    static JSONObject db;
    /** Uploaded files by path ("/upload/12.png"). */
    static Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        if (db == null) {
            reset();
        }
        try {
            System.setProperty("java.awt.headless", "true");
            // The address the hosts setting gives the app's hosts (127.0.0.1 in stubs/hosts).
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api-v2.community.example"), 80), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes the daemon flag of the thread that starts it
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server cannot bind port 80 of the app's hosts", e);
        }
    }

    /** Reloads the seed: every change made by requests is dropped. */
    public static synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            db = JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        long now = now();
        long max = 0;
        for (String table : db.keySet()) {
            Object v = db.get(table);
            if (!(v instanceof JSONArray)) {
                continue;
            }
            for (Object o : (JSONArray) v) {
                if (!(o instanceof JSONObject)) {
                    continue;
                }
                JSONObject r = (JSONObject) o;
                JSONObject vote = r.getJSONObject("vote");
                if (vote != null && vote.containsKey("end_time_in")) {
                    vote.put("end_time", now + vote.getLongValue("end_time_in"));
                    vote.remove("end_time_in");
                }
                if (r.containsKey("ago")) {
                    r.put("add_time", now - r.getLongValue("ago"));
                    r.remove("ago");
                }
                max = Math.max(max, r.getLongValue("id"));
            }
        }
        db.put("seq", Math.max(1000, max + 1));
        db.put("sessions", new JSONObject());
        uploads.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on 127.0.0.1:80");
        Thread.currentThread().join();
    }

    // ---- routing -------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
                return;
            }
            if (path.endsWith(".apk")) { // only the version record's file (11052's url)
                boolean known;
                synchronized (StubServer.class) {
                    known = path.equals("/media/" + db.getJSONObject("version").getString("file"));
                }
                send(ex, known ? 200 : 404, "application/vnd.android.package-archive", known ? media(path) : new byte[0]);
                return;
            }
            if (path.startsWith("/media/")) {
                send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "audio/mpeg", media(path));
                return;
            }
            if (path.startsWith("/upload/")) {
                byte[] b;
                synchronized (StubServer.class) {
                    b = uploads.get(path);
                }
                if (b == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", b);
                }
                return;
            }
            Req req = new Req(ex);
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Object reply;
            synchronized (StubServer.class) {
                if (path.startsWith("/services/")) {
                    reply = Community.handle(path.substring(10).replaceAll("\\.php$", ""), req);
                } else if (path.startsWith("/openapi/")) {
                    reply = Mall.handle(req.str("method"), req);
                } else if (path.startsWith("/home/")) {
                    reply = Mall.handle(path.substring(6), req);
                } else if (path.startsWith("/api/")) {
                    reply = Video.handle(path.substring(5), req);
                } else if (path.startsWith("/goods/")) {
                    reply = Mall.goodsPage(path.substring(7).replaceAll("\\..*", ""));
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such request: " + host + path).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- images and media ----------------------------------------------------------------------

    /** A 64x64 PNG of one colour, chosen by the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.replaceAll("[._].*", "").hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Small bytes for a sound, video or app file URL: an MP3 frame header, an MP4 ftyp box or a zip header, padded. */
    static byte[] media(String path) {
        byte[] b = new byte[2048];
        byte[] head = path.endsWith(".mp4")
                ? new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}
                : path.endsWith(".apk") ? new byte[]{'P', 'K', 3, 4}
                : new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64};
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }

    /** Absolute URL of a stored image: seeds hold bare names, uploads hold absolute URLs. */
    static String img(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http")) {
            return v == null ? "" : v;
        }
        return BASE + "/img/" + v + ".png";
    }

    static String mediaUrl(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http")) {
            return v == null ? "" : v;
        }
        return BASE + "/media/" + v;
    }

    /** Stores an upload and answers its absolute URL. */
    static String store(byte[] data, String ext) {
        String path = "/upload/" + nextId() + "." + ext;
        uploads.put(path, data);
        return BASE + path;
    }

    // ---- state helpers -------------------------------------------------------------------------

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long nextId() {
        long id = db.getLongValue("seq");
        db.put("seq", id + 1);
        return id;
    }

    static JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The rows of a table, typed. */
    static List<JSONObject> rows(String name) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : table(name)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    static JSONObject find(String name, String key, Object value) {
        for (JSONObject r : rows(name)) {
            if (String.valueOf(r.get(key)).equals(String.valueOf(value))) {
                return r;
            }
        }
        return null;
    }

    static JSONObject byId(String name, long id) {
        return find(name, "id", id);
    }

    /** Adds a row with a fresh id and add_time, answers it. */
    static JSONObject insert(String name, JSONObject r) {
        r.put("id", nextId());
        if (!r.containsKey("add_time")) {
            r.put("add_time", now());
        }
        table(name).add(r);
        return r;
    }

    /** Newest first. */
    static List<JSONObject> newest(List<JSONObject> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
        return list;
    }

    /** The ids in a row's list field (created if missing). */
    static JSONArray ids(JSONObject r, String key) {
        JSONArray a = r.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            r.put(key, a);
        }
        return a;
    }

    static boolean has(JSONObject r, String key, long id) {
        return contains(ids(r, key), id);
    }

    static boolean contains(JSONArray a, long id) {
        for (Object o : a) {
            if (((Number) o).longValue() == id) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes an id in a row's list field; answers whether it changed. */
    static boolean toggle(JSONObject r, String key, long id, boolean on) {
        if (has(r, key, id) == on) {
            return false;
        }
        JSONArray a = ids(r, key);
        if (on) {
            a.add(id);
        } else {
            for (int i = a.size() - 1; i >= 0; i--) {
                if (((Number) a.get(i)).longValue() == id) {
                    a.remove(i);
                }
            }
        }
        return true;
    }

    // ---- JSON writing --------------------------------------------------------------------------

    /** An ordered object from key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONArray arr(List<?> list) {
        return new JSONArray(new ArrayList<Object>(list));
    }

    /** Community envelope. */
    static JSONObject ok(Object data) {
        return obj("code", 200, "message", "操作成功", "data", data);
    }

    static JSONObject okMsg(String message, Object data) {
        return obj("code", 200, "message", message, "data", data);
    }

    static JSONObject fail(String message) {
        return obj("code", 400, "message", message, "data", null);
    }

    /** A mall result of none, written as null (fastjson leaves null values out, and the app reads a missing list as empty). */
    static final JSONSerializable NONE = (serializer, fieldName, fieldType, features) -> serializer.out.writeNull();

    /** Mall envelope. */
    static JSONObject mok(Object result) {
        return obj("success", true, "msg", "操作成功", "message", "操作成功", "result", result);
    }

    static JSONObject mfail(String msg) {
        return obj("success", false, "msg", msg, "message", msg, "result", null);
    }

    /** One page of a list (pages start at 1; page 0 is taken as 1). */
    static <T> List<T> page(List<T> list, int page, int limit) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * limit);
        if (limit <= 0 || from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    // ---- request ---------------------------------------------------------------------------------

    /** Query and body params (form or multipart), with the files of a multipart body. */
    static class Req {
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String s = new String(body, StandardCharsets.ISO_8859_1);
            if (s.startsWith("--")) {
                multipart(s);
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String q) {
            if (q == null) {
                return;
            }
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) {
                    continue;
                }
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                p.put(dec(k), dec(v));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(String s) {
            String boundary = s.substring(0, s.indexOf("\r\n"));
            for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) {
                    continue;
                }
                String head = part.substring(0, h);
                String value = part.substring(h + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!n.find()) {
                    continue;
                }
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (f.find()) {
                    files.put(n.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(n.group(1), f.group(1));
                } else {
                    p.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        long num(String k) {
            try {
                return Long.parseLong(str(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int num(String k, int def) {
            long v = num(k);
            return v == 0 ? def : (int) v;
        }

        /** A param holding JSON object text ({} when absent or not JSON). */
        JSONObject json(String k) {
            try {
                JSONObject o = JSON.parseObject(str(k));
                return o == null ? new JSONObject() : o;
            } catch (RuntimeException e) {
                return new JSONObject();
            }
        }

        /** Comma list of ids. */
        List<Long> list(String k) {
            List<Long> out = new ArrayList<Long>();
            for (String s : str(k).split(",")) {
                try {
                    out.add(Long.parseLong(s.trim()));
                } catch (NumberFormatException e) {
                    // skip empty parts
                }
            }
            return out;
        }

        <T> List<T> page(List<T> list, int defLimit) {
            return StubServer.page(list, num("page", 1), num("limit", defLimit));
        }

        /** The calling member: community member_id, or the mall session's member. */
        JSONObject me() {
            String session = str("session");
            if (!session.isEmpty()) {
                Long id = db.getJSONObject("sessions").getLong(session);
                return id == null ? null : byId("members", id);
            }
            long id = num("member_id");
            return id == 0 ? null : byId("members", id);
        }

        long meId() {
            JSONObject m = me();
            return m == null ? 0 : m.getLongValue("id");
        }
    }
}
