// Stand-in for the app's backend server, written from the app's calls: its data files and per-user state.
package hmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    final File dir;
    final JsonObject app;
    final Map<String, JsonObject> books = new LinkedHashMap<>(), authors = new LinkedHashMap<>(), articles = new LinkedHashMap<>();
    final Map<String, User> users = new HashMap<>();
    /** device id -> guest user id; "platform|uid" or "phone|number" -> user id; phone -> SMS code. */
    final Map<String, String> guests = new HashMap<>(), accounts = new HashMap<>(), phoneCodes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, String>> errorReports = new ArrayList<>();
    private long nextId = 100000000001L;

    Store(File dir) throws IOException {
        this.dir = dir;
        app = read("app.json");
        JsonObject content = read("content.json");
        for (JsonElement e : content.getAsJsonArray("books")) books.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : content.getAsJsonArray("authors")) authors.put(s(e.getAsJsonObject(), "authorId"), e.getAsJsonObject());
        for (JsonElement e : content.getAsJsonArray("articles")) articles.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    byte[] file(String name) throws IOException {
        File f = new File(dir, "files/" + name);
        return f.isFile() && !name.contains("..") ? Files.readAllBytes(f.toPath()) : null;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static final class User {
        final String id;
        String nickName, iconUrl = "", sex = "", birthday = "", region = "", signature = "", phoneNum = "";
        int balance;
        final Map<String, String> appAuths = new LinkedHashMap<>();
        /** bookId -> the record the app uploaded (chapterId, listened, progress, updateTime). */
        final Map<String, Map<String, String>> shelf = new LinkedHashMap<>();
        final Map<String, Set<Integer>> bought = new HashMap<>();
        final List<Map<String, Object>> costs = new ArrayList<>(), consumes = new ArrayList<>(), recharges = new ArrayList<>(), records = new ArrayList<>();
        final Set<String> signDays = new HashSet<>(), joined = new HashSet<>(), collects = new LinkedHashSet<>();
        final List<Map<String, String>> feedback = new ArrayList<>(), locations = new ArrayList<>();

        User(String id) {
            this.id = id;
            nickName = "读者" + id.substring(Math.max(0, id.length() - 4));
        }
    }

    static final class Order {
        final String orderNo, userId, channel, money;
        final long orderId;
        final int bookToken;
        boolean paid, credited;

        Order(String orderNo, long orderId, String userId, String channel, String money, int bookToken) {
            this.orderNo = orderNo;
            this.orderId = orderId;
            this.userId = userId;
            this.channel = channel;
            this.money = money;
            this.bookToken = bookToken;
        }
    }

    /** The caller: userId, or for a guest without one the device's guest account. */
    User user(HmServer.Req r) {
        String id = r.s("userId");
        if (id.isEmpty() || id.equals("0") || id.equals("000000000000") || id.equals("null")) {
            id = r.s("deviceId").isEmpty() ? "0" : guestFor(r.s("deviceId"));
        }
        return users.computeIfAbsent(id, User::new);
    }

    String guestFor(String device) {
        return guests.computeIfAbsent(device, d -> users.computeIfAbsent(newId(), User::new).id);
    }

    JsonArray chapters(JsonObject book) {
        return book.getAsJsonArray("chapters");
    }

    /** Price of chapter idx (1-based): 0 for free books and chapters before startChargeChapter. */
    int price(JsonObject book, int idx) {
        if (s(book, "chargeMode").equals("0") || idx < Integer.parseInt(s(book, "startChargeChapter"))) return 0;
        return Integer.parseInt(s(book, "price"));
    }

    int promotionPrice(JsonObject book, int idx) {
        int p = price(book, idx);
        return p > 0 && !s(book, "promotionPrice").isEmpty() ? Integer.parseInt(s(book, "promotionPrice")) : p;
    }

    boolean owns(User u, JsonObject book, int idx) {
        return price(book, idx) == 0 || u.bought.getOrDefault(s(book, "id"), new HashSet<>()).contains(idx);
    }

    /** "0" free, "1" paid and not bought, "2" bought. */
    String feeType(User u, JsonObject book, int idx) {
        return price(book, idx) == 0 ? "0" : owns(u, book, idx) ? "2" : "1";
    }

    /** Book keys as the app's book parsers read them (Book2, detail, record and update keys). */
    Map<String, Object> bookJson(JsonObject b) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "summary", "authorId", "anchorId", "coverUrl", "serialStatus", "firstCategoryId", "firstCategory",
                "secondCategoryId", "secondCategory", "thirdCategoryId", "thirdCategory", "chargeSys", "contentId", "contentType", "storageMedium",
                "chargeMode", "startChargeChapter", "price", "promotionPrice", "updateTime"}) m.put(k, s(b, k));
        JsonArray ch = chapters(b);
        int words = 0;
        for (JsonElement c : ch) words += s(c.getAsJsonObject(), "text").length();
        JsonArray audio = b.getAsJsonArray("audio");
        int audioCount = audio == null ? 0 : audio.size();
        m.put("author", s(authors.get(s(b, "authorId")), "name"));
        m.put("anchor", anchorName(s(b, "anchorId")));
        m.put("isHomePage", b.get("isHomePage").getAsBoolean());
        m.put("words", String.valueOf(words));
        m.put("wordSize", String.valueOf(words));
        m.put("status", s(b, "serialStatus"));
        m.put("freeChapterCount", String.valueOf(s(b, "chargeMode").equals("0") ? ch.size() : Integer.parseInt(s(b, "startChargeChapter")) - 1));
        m.put("latestChapterName", s(ch.get(ch.size() - 1).getAsJsonObject(), "name"));
        m.put("latestChapterId", ch.size());
        m.put("latestChapterCount", ch.size());
        m.put("latestChapterNum", ch.size());
        m.put("chapterUpdateTime", s(b, "updateTime"));
        m.put("isAudio", audioCount > 0);
        m.put("audioUpdateTime", audioCount > 0 ? s(b, "updateTime") : "");
        m.put("audioLatestChapterCount", audioCount);
        m.put("latestAudioNum", audioCount);
        return m;
    }

    String anchorName(String id) {
        for (JsonElement a : app.getAsJsonArray("anchors")) if (s(a.getAsJsonObject(), "id").equals(id)) return s(a.getAsJsonObject(), "name");
        return "";
    }

    Map<String, Object> articleJson(JsonObject a) throws IOException {
        String id = s(a, "id");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("articleId", id);
        m.put("title", s(a, "title"));
        m.put("author", s(authors.get(s(a, "authorId")), "name"));
        m.put("authorId", s(a, "authorId"));
        m.put("anchor", s(a, "anchor"));
        m.put("coverUrl", s(a, "coverUrl"));
        // a text-only article (no audio file) has a blank audioUrl: the app reads it by TTS
        m.put("audioUrl", a.has("audio") ? "/audio/article/" + id + ".wav" : "");
        if (a.has("audio")) putAudioInfo(m, s(a, "audio"), "audioDuration", "audioSize");
        m.put("contentUrl", "/article/" + id + ".txt");
        m.put("htmlUrl", "/article/" + id + ".html");
        m.put("updateTime", s(a, "updateTime"));
        return m;
    }

    /** Duration "mm:ss" from the WAV header and size "x.xxM" from the file length. */
    void putAudioInfo(Map<String, Object> m, String file, String durationKey, String sizeKey) throws IOException {
        byte[] wav = file(file);
        int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16 | (wav[31] & 0xff) << 24;
        int secs = Math.max(1, (wav.length - 44) / byteRate);
        m.put(durationKey, String.format("%02d:%02d", secs / 60, secs % 60));
        m.put(sizeKey, String.format(java.util.Locale.ROOT, "%.2fM", wav.length / 1048576.0));
    }

    Map<String, Object> audioJson(JsonObject book, int no) throws IOException {
        JsonObject a = book.getAsJsonArray("audio").get(no - 1).getAsJsonObject();
        String bookId = s(book, "id");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookId", bookId);
        m.put("chapterId", no);
        m.put("name", s(a, "name"));
        m.put("audioUrl", "/audio/" + bookId + "/" + no + ".wav");
        m.put("lrcUrl", "/lrc/" + bookId + "/" + no + ".lrc");
        putAudioInfo(m, s(a, "file"), "duration", "size");
        m.put("startTextChapterId", a.getAsJsonArray("from").get(0).getAsInt());
        m.put("startTextChapterOffset", a.getAsJsonArray("from").get(1).getAsString());
        m.put("endTextChapterId", a.getAsJsonArray("to").get(0).getAsInt());
        m.put("endTextChapterOffset", a.getAsJsonArray("to").get(1).getAsString());
        return m;
    }

    Map<String, Object> userJson(User u, boolean register) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("iconUrl", u.iconUrl);
        m.put("nickName", u.nickName);
        m.put("sex", u.sex);
        m.put("birthday", u.birthday);
        m.put("region", u.region);
        m.put("signature", u.signature);
        m.put("phoneNum", u.phoneNum);
        m.put("register", register);
        m.put("balance", String.valueOf(u.balance));
        m.put("appAuths", u.appAuths);
        return m;
    }
}
