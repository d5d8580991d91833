// Stand-in for the app's web API: a small HTTP server on the JDK's com.sun.net.httpserver, bound to
// 127.0.0.1 at the port of config.Values.webApiRoot. It answers every endpoint the app calls with the
// envelope {typeCode, msg, data | dataList, sTime, expireTime}, computed from the JSON files in
// stubs/server/server/data (read from the working directory, i.e. the project dir) and from the
// request; joins, collections, deletes, phone binding and cancellation change what later requests return.
// Tests and AppStart start it in-process: ApiServer.start(), reset(), requests(), lastRequest(path), data(name), stop().
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {
    static final String DATA_DIR = "stubs/server/server/data";
    static final int PAGE_SIZE = 20;
    /** Endpoints that need a signed-in user: a missing uuid or "-1" gets typeCode 1003. */
    static final Set<String> SIGNED_IN = Set.of("/userinfo", "/cancellation", "/getJoin", "/inCun",
            "/collectList", "/newcollect", "/Ncollect", "/myList", "/insert");

    private static ApiServer running;

    private final HttpServer http;
    private final String root;
    private final Map<String, JsonElement> data = new TreeMap<>(); // by name, so article() searches the sets in a fixed order
    private final List<String> log = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();

    private ApiServer(int port) throws IOException {
        root = "http://127.0.0.1:" + port;
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once; later calls return the running instance. */
    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer(URI.create(config.Values.webApiRoot).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    /** Reloads the data files and clears the state and the request log. */
    public synchronized void reset() {
        load();
        log.clear();
        lastParams.clear();
    }

    /** Every request so far, in order, as "METHOD /path?query" (path without the /appapi prefix). */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** Query (and form/JSON body) parameters of the last request to path, or null if none came. */
    public synchronized Map<String, String> lastRequest(String path) {
        return lastParams.get(path);
    }

    /** The live data set of a file (e.g. "update"); changes last until reset(). */
    public synchronized JsonElement data(String name) {
        JsonElement e = data.get(name);
        if (e == null) throw new IllegalStateException("no data file " + name + ".json in " + DATA_DIR);
        return e;
    }

    // ---- data files ----

    private void load() {
        Path dir = Paths.get(DATA_DIR);
        if (!Files.isDirectory(dir)) {
            throw new IllegalStateException("API stand-in data not found at " + dir.toAbsolutePath()
                    + " (run from the project directory)");
        }
        data.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : files) {
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).replace("{root}", root);
                JsonElement e = JsonParser.parseString(text);
                data.put(f.getFileName().toString().replace(".json", ""), e.isJsonArray() ? expand(e.getAsJsonArray()) : e);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * An entry with "_repeat": N (and "_from", default 1) stands for N entries, with "{n}" in its
     * strings replaced by the running number ("{n}" alone becomes a number). resultJson and
     * bundleExtra are written as objects and sent as JSON strings, as the app parses them.
     */
    private static JsonArray expand(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("_repeat")) {
                int count = o.remove("_repeat").getAsInt();
                int from = o.has("_from") ? o.remove("_from").getAsInt() : 1;
                for (int n = from; n < from + count; n++) out.add(fill(o, n));
            } else {
                out.add(o);
            }
        }
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new String[]{"resultJson", "bundleExtra"}) {
                if (o.has(key) && o.get(key).isJsonObject()) o.addProperty(key, o.get(key).toString());
            }
        }
        return out;
    }

    private static JsonElement fill(JsonElement e, int n) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), fill(m.getValue(), n));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(fill(x, n));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            return s.equals("{n}") ? new JsonPrimitive(n) : new JsonPrimitive(s.replace("{n}", "" + n));
        }
        return e;
    }

    private JsonArray rows(String name) {
        return data(name).getAsJsonArray();
    }

    private static boolean eq(JsonObject o, String key, String value) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Rows of a data set whose key equals value; all rows when value is null. */
    private List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows(name)) {
            if (value == null || eq(e.getAsJsonObject(), key, value)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> all(String name) {
        return where(name, null, null);
    }

    private JsonObject first(String name, String key, String value) {
        List<JsonObject> found = value == null ? Collections.emptyList() : where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Items under a parent mId; a missing or "null" mId gives all items. */
    private List<JsonObject> byParent(String name, String mId) {
        return where(name, "parentMId", mId == null || mId.isEmpty() || mId.equals("null") ? null : mId);
    }

    /** Lookup by id, else by mId. */
    private JsonObject find(String name, Map<String, String> q) {
        JsonObject o = first(name, "id", q.get("id"));
        return o != null ? o : first(name, "mId", q.get("mId"));
    }

    private int removeWhere(String name, String key1, String value1, String key2, String value2) {
        JsonArray rows = rows(name);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject o = rows.get(i).getAsJsonObject();
            if (eq(o, key1, value1) && (key2 == null || eq(o, key2, value2))) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    private int nextId(String name) {
        int max = 0;
        for (JsonElement e : rows(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** A copy carrying both title (LunBoItemBean) and name (SuperBean), for lists that mix circles and villages. */
    private static JsonObject titled(JsonObject item) {
        JsonObject o = item.deepCopy();
        if (!o.has("title")) o.add("title", o.get("name"));
        if (!o.has("name")) o.add("name", o.get("title"));
        return o;
    }

    /** The circles (relationType 2) and villages (1) the user joined, newest first. */
    private List<JsonObject> joined(String uuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject join : newestFirst(where("joins", "uuid", uuid))) {
            JsonObject item = first(str(join, "relationType").equals("2") ? "circles" : "regions", "id", str(join, "id"));
            if (item == null) continue;
            item = titled(item);
            if (str(join, "relationType").equals("1")) { // a village row opens the list of its villagers
                item.addProperty("contentType", "other");
                item.addProperty("bundleExtra", "{\"data\":{\"activity\":\"com.obrania.youxibaike.CunminListActivity\",\"bundle\":{\"mId\":\"" + str(item, "mId") + "\"}}}");
            }
            out.add(item);
        }
        return out;
    }

    private List<JsonObject> region(String level, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : where("regions", "level", level)) {
            if (parentId == null || eq(o, "parentId", parentId)) out.add(o);
        }
        return out;
    }

    /** Users who joined the village with this mId, in the order they joined. */
    private List<JsonObject> villagers(String mId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject cun = first("regions", "mId", mId);
        if (cun == null) return out;
        for (JsonObject join : where("joins", "relationType", "1")) {
            JsonObject user = eq(join, "id", str(cun, "id")) ? first("users", "uuid", str(join, "uuid")) : null;
            if (user != null) out.add(user);
        }
        return out;
    }

    /** categoryTypes 10001 searches circles, 10002 villages, anything else both. */
    private List<JsonObject> search(String keyword, String categoryTypes) {
        List<JsonObject> pool = new ArrayList<>();
        if (!"10002".equals(categoryTypes)) pool.addAll(all("circles"));
        if (!"10001".equals(categoryTypes)) pool.addAll(region("cun", null));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : pool) {
            String text = str(o, "title") + " " + str(o, "name") + " " + str(o, "summary");
            if (keyword == null || text.contains(keyword)) out.add(titled(o));
        }
        return out;
    }

    // ---- envelope ----

    private static JsonObject envelope(int typeCode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("typeCode", typeCode);
        o.addProperty("msg", msg);
        o.addProperty("sTime", System.currentTimeMillis());
        // 0: the app's own cache is never fresh, so every screen asks again and sees state changes.
        o.addProperty("expireTime", 0L);
        return o;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonObject o = envelope(0, "ok");
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        o.add("dataList", a);
        return o;
    }

    /** Page `page` (from 1) of 20; past the end an empty dataList. */
    private static JsonObject page(List<JsonObject> items, Map<String, String> q) {
        int page = Math.max(1, toInt(q.get("page"), 1));
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return list(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    /** One item as data; its "_typeCode" / "_msg" (text or Dialog object) set the envelope. */
    private static JsonObject one(int typeCode, String msg, JsonObject item) {
        if (item == null) return envelope(1001, "内容不存在");
        JsonObject body = new JsonObject();
        for (Map.Entry<String, JsonElement> m : item.entrySet()) {
            if (!m.getKey().startsWith("_")) body.add(m.getKey(), m.getValue());
        }
        if (item.has("_typeCode")) typeCode = item.get("_typeCode").getAsInt();
        if (item.has("_msg")) msg = item.get("_msg").isJsonPrimitive() ? item.get("_msg").getAsString() : item.get("_msg").toString();
        JsonObject o = envelope(typeCode, msg);
        o.add("data", body);
        return o;
    }

    private static JsonObject one(JsonObject item) {
        return one(0, "ok", item);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- endpoints ----

    /** The answer to an API call, or null for an unknown path. */
    private JsonObject api(String method, String path, Map<String, String> q) {
        String uuid = q.get("uuid");
        if (SIGNED_IN.contains(path) && (uuid == null || uuid.isEmpty() || uuid.equals("-1"))) {
            return envelope(1003, "请先登录");
        }
        switch (path) {
            case "/lunboListWithAd": return list(all("banners"));
            case "/getCategory": return list(all("categories"));
            case "/getCategoryList": return page(all("category_list"), q);
            case "/getSecontCategoryList": return page(byParent("subcategories", q.get("mId")), q);
            case "/getTopList": return page(all("toplist"), q);
            case "/getWuZhongCategorys": return list(where("circles", "home", "true"));
            case "/recommendPostCircle": return list(where("circles", "recommend", "true"));
            case "/getKanxiTopList": return list(where("kanxi", "top", "true"));
            case "/getKanxiDetail": return one(find("kanxi", q));
            case "/kanxiNewsList": return page(byParent("news", q.get("mId")), q);
            case "/mingjueList": return page(byParent("mingjue", q.get("mId")), q);
            case "/sannongCategoryList": return page(byParent("sannong_categories", q.get("mId")), q);
            case "/sannongDetailList": return page(byParent("sannong_items", q.get("mId")), q);
            case "/musicList": return page(where("music", "category", q.get("category")), q);
            case "/search": return page(search(q.get("keyword"), q.get("categoryTypes")), q);
            case "/getProvinceList": return list(region("province", null));
            case "/getCityList": return list(region("city", q.get("id")));
            case "/getXianList": return list(region("xian", q.get("id")));
            case "/getXiangList": return list(region("xiang", q.get("id")));
            case "/getCunList": return list(region("cun", q.get("id")));
            case "/getNewByCunList": {
                List<JsonObject> cun = region("cun", null);
                cun.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
                return page(cun, Map.of());
            }
            case "/myCunMinList": return page(villagers(q.get("mId")), q);
            case "/recentPostCircle": {
                // The ten latest joins; empty when signed out.
                List<JsonObject> recent = uuid == null || uuid.equals("-1") ? new ArrayList<>() : joined(uuid);
                return list(recent.subList(0, Math.min(10, recent.size())));
            }
            case "/squareDetail": {
                JsonObject square = find("squares", q);
                return square == null ? envelope(1001, "内容不存在") : list(List.of(square));
            }
            case "/getPhotoDetail": return one(find("squares", q));
            case "/discussDetail": return one(find("comments", q));
            case "/shareInfo": return one(first("share", "detailType", q.get("detailType")));
            case "/downFile": return one(first("files", "detailType", q.get("detailType")));
            case "/uploadSize": {
                JsonObject file = first("files", "detailType", q.get("detailType"));
                String size = q.get("fileSize");
                if (file != null && size != null && size.matches("\\d+")) file.addProperty("fileSize", size);
                return envelope(0, "ok");
            }
            case "/appUpdate": {
                // An update is offered when the data allows it and its version is above the caller's.
                JsonObject update = data("update").getAsJsonObject().deepCopy();
                boolean newer = update.get("version").getAsInt() > toInt(q.get("version"), 0);
                update.addProperty("canUpdate", update.get("canUpdate").getAsBoolean() && newer);
                return one(update);
            }
            case "/":
                if (method.equals("GET")) {
                    // Upload token (QiniuBean), read from the top level.
                    JsonObject o = envelope(0, "ok");
                    o.addProperty("token", UUID.randomUUID().toString());
                    return o;
                }
                return envelope(0, "ok");
            case "/updateUnit":
            case "/appTongji":
            case "/readNotice":
            case "/insertReport":
            case "/recordUniApp":
            case "/uploadErrorCode":
                return envelope(0, "ok");
            // ---- signed-in user ----
            case "/userinfo": return userinfo(uuid, q.get("tel"));
            case "/cancellation": return cancellation(uuid, q.get("tel"));
            case "/getJoin": return page(joined(uuid), q);
            case "/inCun": {
                String type = q.getOrDefault("relationType", "1");
                JsonObject target = first(type.equals("2") ? "circles" : "regions", "id", q.get("cunId"));
                if (target == null) return envelope(1001, "村庄不存在");
                for (JsonObject join : where("joins", "uuid", uuid)) {
                    if (eq(join, "relationType", type) && eq(join, "id", str(target, "id"))) return envelope(0, "已经加入过了");
                }
                JsonObject join = new JsonObject();
                join.addProperty("uuid", uuid);
                join.addProperty("relationType", toInt(type, 1));
                join.add("id", target.get("id"));
                rows("joins").add(join);
                return envelope(0, "加入成功");
            }
            case "/collectList": return page(newestFirst(where("collects", "uuid", uuid)), q);
            case "/myList": return page(newestFirst(where("works", "uuid", uuid)), q);
            case "/newcollect":
                if (!"2".equals(q.get("status"))) return envelope(1001, "不支持的操作");
                return removeWhere("collects", "uuid", uuid, "id", q.get("likeId")) > 0
                        ? envelope(0, "取消收藏成功") : envelope(1001, "收藏不存在");
            case "/insert":
                if ("2".equals(q.get("status"))) {
                    // The write page saves a draft work (status 2).
                    JsonObject w = new JsonObject();
                    w.addProperty("uuid", uuid);
                    w.addProperty("id", nextId("works"));
                    w.addProperty("name", q.get("title"));
                    w.addProperty("content", q.get("content"));
                    w.addProperty("status", 2);
                    rows("works").add(w);
                    return envelope(0, "已保存到草稿");
                }
                if (!"1".equals(q.get("status"))) return envelope(1001, "不支持的操作");
                return removeWhere("works", "uuid", uuid, "id", q.get("id")) > 0
                        ? envelope(0, "删除成功") : envelope(1001, "作品不存在");
            case "/Ncollect": {
                for (JsonObject c : where("collects", "uuid", uuid)) {
                    if (eq(c, "parentMId", q.get("parentMId")) && eq(c, "vIndex", q.get("vIndex"))) return envelope(0, "已经收藏过了");
                }
                JsonObject c = new JsonObject();
                c.addProperty("uuid", uuid);
                c.addProperty("id", nextId("collects"));
                c.addProperty("name", q.get("title"));
                c.addProperty("image", q.get("coverImg"));
                c.addProperty("status", 0);
                for (String key : new String[]{"summary", "parentMId", "vIndex", "detailType"}) c.addProperty(key, q.get(key));
                rows("collects").add(c);
                return envelope(0, "收藏成功");
            }
            default:
                return null;
        }
    }

    /** Without tel: the user of uuid. With tel: binds the phone, or signs in its user for an unknown uuid (typeCode 1 on success). */
    private JsonObject userinfo(String uuid, String tel) {
        JsonObject user = first("users", "uuid", uuid);
        if (tel == null || tel.isEmpty()) return user == null ? envelope(1001, "用户不存在") : one(user);
        JsonObject owner = first("users", "tel", tel);
        // Sign-in (ChooseLoginActivity): a caller nobody knows yet gets the user of the phone.
        if (user == null && owner != null) return one(1, "登录成功", owner);
        if (owner != null && owner != user) return envelope(0, "该手机号已绑定其他账号");
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uuid", uuid);
            user.addProperty("nickname", "用户" + tel.substring(Math.max(0, tel.length() - 4)));
            user.addProperty("avatar", root + "/img/avatar.png");
            rows("users").add(user);
        }
        user.addProperty("tel", tel);
        return one(1, "绑定成功", user);
    }

    /** Removes the user and their joins, collections and works (typeCode 1 on success). */
    private JsonObject cancellation(String uuid, String tel) {
        JsonObject user = first("users", "uuid", uuid);
        if (user == null) return envelope(0, "用户不存在");
        if (!str(user, "tel").isEmpty() && !str(user, "tel").equals(tel)) return envelope(0, "手机号与绑定的手机号不一致");
        for (String name : new String[]{"users", "joins", "collects", "works"}) removeWhere(name, "uuid", uuid, null, null);
        return envelope(1, "注销成功");
    }

    // ---- pages, images, files ----

    /** The item with this mId in any data set (or only in mingjue), or null. */
    private JsonObject article(String mId, boolean mingjueOnly) {
        for (Map.Entry<String, JsonElement> set : data.entrySet()) {
            if (!set.getValue().isJsonArray() || (mingjueOnly && !set.getKey().equals("mingjue"))) continue;
            JsonObject item = first(set.getKey(), "mId", mId);
            if (item != null) return item;
        }
        return null;
    }

    private static String html(JsonObject item) {
        String title = escape(item.has("title") ? str(item, "title") : str(item, "name"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + escape(str(item, "summary")) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 64x64 PNG in a colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One second of silence as 8 kHz 8-bit mono WAV. */
    private static byte[] wav() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }

    private static byte[] bytes(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i % 251);
        return b;
    }

    private static String contentType(String path) {
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.equals("/appapi") || path.startsWith("/appapi/")) path = path.substring("/appapi".length());
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.isEmpty()) path = "/";
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> q = params(query, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int status = 200;
            String type;
            byte[] body;
            synchronized (this) {
                log.add(method + " " + path + (query == null ? "" : "?" + query));
                lastParams.put(path, q);
                if (path.startsWith("/img/")) {
                    type = "image/png";
                    body = png(path);
                } else if (path.startsWith("/files/")) {
                    JsonObject file = first("files", "url", root + path);
                    type = contentType(path);
                    body = file != null ? bytes(Integer.parseInt(str(file, "fileSize"))) : path.endsWith(".wav") ? wav() : null;
                } else if (path.startsWith("/article/") || path.startsWith("/xiquDetail/")) {
                    JsonObject item = article(path.substring(path.lastIndexOf('/') + 1), path.startsWith("/article/mingjue/"));
                    type = "text/html; charset=utf-8";
                    body = item == null ? null : html(item).getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonObject answer = api(method, path, q);
                    type = "application/json; charset=utf-8";
                    body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            if (body == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = ("没有找到 " + path).getBytes(StandardCharsets.UTF_8);
            }
            send(ex, status, type, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query parameters, then form or JSON body fields not already given. */
    private static Map<String, String> params(String query, String body) {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(query, q);
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            for (Map.Entry<String, JsonElement> m : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
                if (m.getValue().isJsonPrimitive()) q.putIfAbsent(m.getKey(), m.getValue().getAsString());
            }
        } else if (!trimmed.isEmpty()) {
            parseForm(trimmed, q);
        }
        return q;
    }

    private static void parseForm(String text, Map<String, String> q) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!key.isEmpty()) q.putIfAbsent(key, value);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
