// Stand-in for the app's backend server, written from the app's calls: every endpoint the app requests.
package hmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import hmserver.HmServer.ApiError;
import hmserver.HmServer.Req;
import hmserver.Store.User;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static hmserver.Store.s;

final class Api {
    private static final Random RANDOM = new Random();

    static Object handle(Req r) throws Exception {
        Store st = HmServer.store;
        if (r.path.startsWith("oss/") || r.path.startsWith("pages/") || r.path.equals("book/file")) return Pages.handle(st, r);
        switch (r.path) {
            case "app/sysconfig": return m("config", m("ossUrl", HmServer.base + "oss", "fastdfsUrl", HmServer.base + "oss", "pageUrl", HmServer.base,
                    "serviceUrl", HmServer.base, "sysTime", System.currentTimeMillis(), "articleShareUrl", HmServer.base + "pages/share/article.html",
                    "authorShareUrl", HmServer.base + "pages/share/author.html", "bookShareUrl", HmServer.base + "pages/share/book.html",
                    "chargeSwitch", st.app.get("chargeSwitch").getAsInt()));
            case "channel/pages": {
                List<Object> pages = new ArrayList<>();
                for (JsonElement c : st.app.getAsJsonArray("channels"))
                    pages.add(m("id", s(c.getAsJsonObject(), "id"), "pageTitle", s(c.getAsJsonObject(), "pageTitle"), "pageLink", "pages/channel.html?id=" + s(c.getAsJsonObject(), "id")));
                return m("pages", pages);
            }
            case "channel/quick/books": return m("books", page(books(st, b -> b.get("isHomePage").getAsBoolean()), r));
            case "book/guessYouLike": return m("books", page(books(st, b -> s(b, "firstCategoryId").equals(r.s("firstCategoryId"))), r));
            case "author/books": return m("books", page(books(st, b -> s(b, "authorId").equals(r.s("authorId"))), r));
            case "book/recommend": {
                JsonObject b = book(st, r.s("bookId"));
                List<String> ids = new ArrayList<>();
                for (JsonObject o : st.books.values()) if (o != b) ids.add(s(o, "id"));
                return m("h5Url", "pages/recommend.html?bookId=" + s(b, "id"), "recommendType", "1", "recommendIds", String.join(",", ids), "bookId", s(b, "id"));
            }
            case "book/v2": return m("book", st.bookJson(book(st, r.s("bookId"))), "copyright", st.app.get("copyright"));
            case "book/catalog": return m("bookCatalog", page(catalog(st, st.user(r), book(st, r.s("bookId"))), r));
            case "migu/book/catalog": return m("bookCatalog", page(catalog(st, st.user(r), miguBook(st, r)), r));
            case "book/chapter": return m("bookChapter", chapter(st, r));
            case "book/chapters/chargeSum": return chargeSum(st, r);
            case "book/order": return order(st, r);
            case "book/chapterDownloadUrl": {
                User u = st.user(r);
                JsonObject b = book(st, r.s("bookId"));
                List<Object> list = new ArrayList<>();
                for (int i = 1; i <= st.chapters(b).size(); i++)
                    list.add(m("chapterId", i, "chapterUrl", HmServer.base + "book/file?bookId=" + s(b, "id") + "&chapterId=" + i + "&userId=" + u.id));
                return m("chapters", page(list, r));
            }
            case "migu/book/orderOrBookChapter": return m("bookChapter", miguChapter(st, r));
            case "migu/consumeRecord": return m("consumeRecords", page(records(st.user(r), r), r));
            case "migu/payUrl": return m("payUrl", HmServer.base + "pages/sub/recharge.html");
            case "audio/catalog": {
                JsonObject b = book(st, r.s("bookId"));
                List<Object> list = new ArrayList<>();
                for (int i = 1; b.has("audio") && i <= b.getAsJsonArray("audio").size(); i++) list.add(st.audioJson(b, i));
                return m("catalog", page(list, r));
            }
            case "audio/chapter": return m("audioChapter", audioAt(st, r));
            case "article/articles": return m("articles", page(articles(st, a -> true), r));
            case "author/articles": return m("articles", page(articles(st, a -> s(a, "authorId").equals(r.s("authorId"))), r));
            case "article/baseinfo": return m("article", st.articleJson(article(st, r.s("articleId"))));
            case "author/baseinfo": {
                JsonObject a = st.authors.get(r.s("authorId"));
                if (a == null) throw new ApiError("1001", "no such author");
                return m("author", a);
            }
            case "article/collect": st.user(r).collects.add(s(article(st, r.s("articleId")), "id")); return m();
            case "article/cancelCollect": st.user(r).collects.remove(r.s("articleId")); return m();
            case "user/collections": {
                User u = st.user(r);
                return m("articles", articles(st, a -> u.collects.contains(s(a, "id"))));
            }
            case "search/hotWords": return m("hotWords", st.app.get("hotWords"));
            case "search/suggestion": return m("suggestions", suggestions(st, r.s("keyword")));
            case "search/contents": {
                String k = r.s("keyword");
                if (r.s("type").equals("2"))
                    return m("articles", page(articles(st, a -> has(k, s(a, "title"), s(st.authors.get(s(a, "authorId")), "name"), s(a, "text"))), r));
                return m("books", page(books(st, b -> has(k, s(b, "name"), s(st.authors.get(s(b, "authorId")), "name"), s(b, "summary"),
                        s(b, "secondCategory"), s(b, "thirdCategory"))), r));
            }
            case "shelf/books": return r.method.equals("DELETE") ? deleteShelf(st, r) : shelf(st, st.user(r));
            case "shelf/books/update": return updateShelf(st, r);
            case "shelf/books/latest": return latest(st, r);
            case "shelf/syncHmBooks": {
                String id = r.s("syncBookId");
                for (JsonObject b : st.books.values())
                    if (s(b, "id").equals(id) || s(b, "legacyId").equals(id)) return m(id, m("book", st.bookJson(b)));
                return m(id, m());
            }
            case "user/userId": return m("userId", st.guestFor(r.s("phoneString")));
            case "user": return st.userJson(st.user(r), false);
            case "user/login": return login(st, r);
            case "user/verification": {
                if (!r.s("phoneNum").matches("1\\d{10}")) throw new ApiError("3001", "invalid phone number");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                st.phoneCodes.put(r.s("phoneNum"), code);
                System.out.println("hmserver: SMS code for " + r.s("phoneNum") + " is " + code);
                return m();
            }
            case "user/phone/login": {
                checkCode(st, r.s("phoneNum"), r.s("sendCode"));
                User u = st.user(r);
                u.phoneNum = r.s("phoneNum");
                st.accounts.put("phone|" + u.phoneNum, u.id);
                return st.userJson(u, false);
            }
            case "user/update": {
                User u = st.user(r);
                if (r.p.containsKey("signature")) u.signature = r.s("signature");
                if (r.p.containsKey("nickName")) u.nickName = r.s("nickName");
                if (r.p.containsKey("sex")) u.sex = r.s("sex");
                if (r.p.containsKey("birthday")) u.birthday = r.s("birthday");
                if (r.p.containsKey("region")) u.region = r.s("region");
                if (r.p.containsKey("iconUrl")) u.iconUrl = r.s("iconUrl");
                return st.userJson(u, false);
            }
            case "app/upload": {
                User u = st.user(r);
                byte[] f = r.files.get("file");
                if (f == null || f.length == 0) throw new ApiError("1001", "no file");
                u.iconUrl = "/avatar/" + u.id + "-" + (st.uploads.size() + 1) + ".jpg";
                st.uploads.put(u.iconUrl.substring(1), f);
                return m("iconUrl", u.iconUrl);
            }
            case "account/balance": {
                User u = st.user(r);
                return m("balance", u.balance, "vt9Balance", u.balance);
            }
            case "account/recharge": return m("list", page(reversed(st.user(r).recharges), r));
            case "account/consume": return m("list", page(reversed(st.user(r).consumes), r));
            case "account/consume/single": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : st.user(r).costs) if (c.get("bookId").equals(r.s("bookId"))) list.add(c);
                return m("costList", page(list, r));
            }
            case "hmpay/payOrder": {
                User u = st.user(r);
                JsonObject pkg = find(st.app.getAsJsonArray("rechargePackages"), "id", r.s("rechargeChildId"));
                if (pkg == null) throw new ApiError("5001", "no such recharge package");
                long orderId = st.orders.size() + 1;
                String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%06d", orderId);
                Store.Order o = new Store.Order(no, orderId, u.id, r.s("channel"), s(pkg, "money"), pkg.get("bookToken").getAsInt());
                st.orders.put(no, o);
                String paySign = HmServer.GSON.toJson(m("orderNo", no, "channel", o.channel, "amount", o.money, "subject", o.bookToken + " bookToken"));
                return m("orderResult", m("paySign", paySign, "orderNo", no));
            }
            case "hmpay/syncPayResult": {
                User u = st.user(r);
                Store.Order o = st.orders.get(r.s("orderNo"));
                if (o == null || !o.userId.equals(u.id)) throw new ApiError("5002", "no such order");
                if (o.paid && !o.credited) {
                    o.credited = true;
                    credit(u, o.bookToken, o.channel.equals("wxpay") ? "微信支付" : o.channel.equals("alipay_wap") ? "支付宝" : o.channel, "充值" + o.money + "元");
                }
                return m("syncOrder", m("orderStatus", o.paid ? "02" : "01", "orderNo", o.orderNo, "orderId", o.orderId));
            }
            case "activity/checkSign": {
                boolean signed = st.user(r).signDays.contains(Store.today());
                return m("signStatus", signed ? 0 : 1, "description", signed ? "今日已签到" : "今日还未签到");
            }
            case "activity/signIn": {
                User u = st.user(r);
                if (!u.signDays.add(Store.today())) throw new ApiError("7001", "今日已签到");
                JsonObject sign = st.app.getAsJsonObject("signIn");
                credit(u, sign.get("bookToken").getAsInt(), "签到奖励", "每日签到");
                return m("signIn", sign);
            }
            case "activity/activityList": {
                // the whole current list: the app drops stored activities missing from it; "id" is the app's own row key
                List<Object> list = new ArrayList<>();
                for (JsonElement e : st.app.getAsJsonArray("activities")) {
                    JsonObject a = e.getAsJsonObject();
                    list.add(m("code", s(a, "code"), "link", s(a, "link"), "linkType", a.get("linkType").getAsInt(),
                            "picUrl", s(a, "picUrl"), "frequency", a.get("frequency").getAsInt(), "position", a.get("position").getAsInt()));
                }
                return m("activityList", list, "sysTime", System.currentTimeMillis());
            }
            case "activity/participate": {
                User u = st.user(r);
                JsonObject a = find(st.app.getAsJsonArray("activities"), "code", r.s("activityCode"));
                if (a == null) throw new ApiError("7003", "no such activity");
                if (!u.joined.add(s(a, "code"))) throw new ApiError("7002", "已参加过该活动");
                credit(u, a.get("bookToken").getAsInt(), "活动奖励", s(a, "description"));
                return m("participate", m("bookToken", a.get("bookToken").getAsInt(), "picUrl", s(a, "picUrl"), "description", s(a, "description")));
            }
            case "app/advertconfig": return st.app.get("advert");
            case "app/mallconfig": {
                JsonObject mall = st.app.getAsJsonObject("mall");
                return m("title", s(mall, "title"), "buttonName", s(mall, "buttonName"), "url", HmServer.base + s(mall, "page"));
            }
            case "app/flowconfig": return st.app.get("flow");
            case "app/update": return st.app.get("update");
            case "app/feedback": {
                // the app URL-encodes content and contact itself before sending, so those arrive encoded twice
                Map<String, String> f = new TreeMap<>();
                for (Map.Entry<String, String> e : r.p.entrySet()) {
                    try {
                        f.put(e.getKey(), e.getKey().equals("content") || e.getKey().equals("contact") ? URLDecoder.decode(e.getValue(), "UTF-8") : e.getValue());
                    } catch (IllegalArgumentException ex) {
                        f.put(e.getKey(), e.getValue());
                    }
                }
                f.put("time", Store.now());
                st.user(r).feedback.add(f);
                return m();
            }
            case "content/errTypes": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : st.app.getAsJsonArray("errTypes")) if (s(e.getAsJsonObject(), "type").equals(r.s("errContentType"))) list.add(e);
                if (list.isEmpty()) for (JsonElement e : st.app.getAsJsonArray("errTypes")) if (s(e.getAsJsonObject(), "type").equals("0")) list.add(e);
                return m("errTypes", list);
            }
            case "content/errCorrection": {
                Map<String, String> f = new TreeMap<>(r.p);
                f.put("time", Store.now());
                st.errorReports.add(f);
                return m();
            }
            case "app/location": {
                Map<String, String> f = new TreeMap<>();
                f.put("province", r.s("province"));
                f.put("city", r.s("city"));
                st.user(r).locations.add(f);
                return m("chargeSys", st.app.get("locationChargeSys").getAsInt());
            }
            case "app/fonts": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : st.app.getAsJsonArray("fonts")) {
                    JsonObject f = e.getAsJsonObject();
                    list.add(m("id", s(f, "id"), "name", s(f, "name"), "iconUrl", "/files/" + s(f, "icon"), "downloadUrl", "/files/" + s(f, "file")));
                }
                return m("fonts", list);
            }
            case "anchor/anchors": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : st.app.getAsJsonArray("anchors")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.addProperty("isOffLine", false);
                    a.addProperty("offLineUrl", "");
                    list.add(a);
                }
                return m("anchors", page(list, r));
            }
            default: throw new ApiError("1004", "no such endpoint: " + r.path);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> page(List<T> all, Req r) {
        long size = Math.max(1, r.i("pageSize", 20)), from = Math.min(all.size(), (Math.max(1, r.i("pageNum", 1)) - 1) * size);
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(String keyword, String... fields) {
        if (keyword.trim().isEmpty()) return false;
        for (String f : fields) if (f.toLowerCase().contains(keyword.trim().toLowerCase())) return true;
        return false;
    }

    static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject book(Store st, String id) {
        JsonObject b = st.books.get(id);
        if (b == null) throw new ApiError("1001", "no such book: " + id);
        return b;
    }

    static JsonObject miguBook(Store st, Req r) {
        for (JsonObject b : st.books.values()) if (!r.s("contentId").isEmpty() && s(b, "contentId").equals(r.s("contentId"))) return b;
        return book(st, r.s("bookId"));
    }

    static JsonObject article(Store st, String id) {
        JsonObject a = st.articles.get(id);
        if (a == null) throw new ApiError("1001", "no such article: " + id);
        return a;
    }

    static int chapterIndex(Store st, JsonObject b, String id) {
        int i = (int) parseLong(id);
        if (i < 1 || i > st.chapters(b).size()) throw new ApiError("1001", "no such chapter: " + id);
        return i;
    }

    static List<Object> books(Store st, java.util.function.Predicate<JsonObject> f) {
        List<Object> l = new ArrayList<>();
        for (JsonObject b : st.books.values()) if (f.test(b)) l.add(st.bookJson(b));
        return l;
    }

    static List<Object> articles(Store st, java.util.function.Predicate<JsonObject> f) throws Exception {
        List<Object> l = new ArrayList<>();
        for (JsonObject a : st.articles.values()) if (f.test(a)) l.add(st.articleJson(a));
        return l;
    }

    static List<Object> suggestions(Store st, String k) {
        List<Object> l = new ArrayList<>();
        java.util.Set<String> seen = new HashSet<>();
        for (JsonObject b : st.books.values()) if (has(k, s(b, "name")) && seen.add(s(b, "name"))) l.add(m("keyword", s(b, "name"), "type", "1"));
        for (JsonObject a : st.articles.values()) if (has(k, s(a, "title")) && seen.add(s(a, "title"))) l.add(m("keyword", s(a, "title"), "type", "1"));
        for (JsonObject a : st.authors.values()) if (has(k, s(a, "name")) && seen.add(s(a, "name"))) l.add(m("keyword", s(a, "name"), "type", "2"));
        return l;
    }

    static List<Object> catalog(Store st, User u, JsonObject b) {
        List<Object> l = new ArrayList<>();
        int sum = 0, i = 0;
        for (JsonElement e : st.chapters(b)) {
            int words = s(e.getAsJsonObject(), "text").length();
            l.add(m("chapterId", ++i, "chapterName", s(e.getAsJsonObject(), "name"), "preChaptersSumWords", sum, "chapterWords", words, "feeType", st.feeType(u, b, i)));
            sum += words;
        }
        return l;
    }

    static Map<String, Object> chapter(Store st, Req r) {
        User u = st.user(r);
        JsonObject b = book(st, r.s("bookId"));
        int i = chapterIndex(st, b, r.s("chapterId"));
        boolean own = st.owns(u, b, i);
        return m("content", own ? Pages.chapterHtml(st, b, i) : "", "chapterId", i, "chapterName", s(st.chapters(b).get(i - 1).getAsJsonObject(), "name"),
                "chargeMode", s(b, "chargeMode"), "price", own ? "0" : String.valueOf(st.price(b, i)), "promotionPrice", own ? "" : String.valueOf(st.promotionPrice(b, i)));
    }

    static Map<String, Object> chargeSum(Store st, Req r) {
        User u = st.user(r);
        JsonObject b = book(st, r.s("bookId"));
        int start = chapterIndex(st, b, r.s("startChapterId")), n = 0, total = 0, promo = 0;
        for (int i = start; i < start + r.i("count", 1) && i <= st.chapters(b).size(); i++) {
            if (st.owns(u, b, i)) continue;
            n++;
            total += st.price(b, i);
            promo += st.promotionPrice(b, i);
        }
        return m("chaptersCharge", m("chargeChapters", String.valueOf(n), "chargeMode", s(b, "chargeMode"), "totalPrice", String.valueOf(total), "totalPromotionPrice", String.valueOf(promo)));
    }

    /** count 0 only asks whether the chapter is bought; otherwise buys the unbought chapters of the range with the balance. */
    static Map<String, Object> order(Store st, Req r) {
        User u = st.user(r);
        JsonObject b = book(st, r.s("bookId"));
        int start = chapterIndex(st, b, r.s("startChapterId")), count = r.i("count", 1), last = Math.min(st.chapters(b).size(), start + count - 1);
        if (count == 0) return m("orderedChapters", st.owns(u, b, start) ? "1" : "0", "orderType", "2");
        int cost = 0;
        for (int i = start; i <= last; i++) if (!st.owns(u, b, i)) cost += st.promotionPrice(b, i);
        if (cost > u.balance) throw new ApiError("8001", "余额不足");
        for (int i = start; i <= last; i++) if (!st.owns(u, b, i)) buy(st, u, b, i, st.promotionPrice(b, i));
        return m("orderedChapters", String.valueOf(last - start + 1), "orderType", "2");
    }

    static void buy(Store st, User u, JsonObject b, int i, int price) {
        String name = s(st.chapters(b).get(i - 1).getAsJsonObject(), "name"), now = Store.now();
        u.balance -= price;
        u.bought.computeIfAbsent(s(b, "id"), k -> new HashSet<>()).add(i);
        u.costs.add(m("bookId", s(b, "id"), "chapterId", String.valueOf(i), "bookToken", String.valueOf(price), "createTime", now, "chapterName", name));
        u.consumes.add(m("chargeDetail", "《" + s(b, "name") + "》" + name, "bookToken", String.valueOf(price), "createTime", now));
        u.records.add(m("contentName", s(b, "name") + " " + name, "payMode", "余额", "fee", String.valueOf(price), "chargeTime", now, "plusminus", "-", "time", System.currentTimeMillis()));
    }

    static void credit(User u, int tokens, String channel, String what) {
        String now = Store.now();
        u.balance += tokens;
        u.recharges.add(m("payChannelName", channel, "bookToken", String.valueOf(tokens), "createTime", now));
        u.records.add(m("contentName", what, "payMode", channel, "fee", String.valueOf(tokens), "chargeTime", now, "plusminus", "+", "time", System.currentTimeMillis()));
    }

    /** Wallet records in the time range [startTime, endTime] (ms, when given as numbers), filtered by plusminus "+" or "-". */
    static List<Object> records(User u, Req r) {
        long from = parseLong(r.s("startTime")), to = parseLong(r.s("endTime"));
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> rec : reversed(u.records)) {
            long t = (Long) rec.get("time");
            if (from > 0 && t < from || to > 0 && t > to) continue;
            if ((r.s("plusminus").equals("+") || r.s("plusminus").equals("-")) && !r.s("plusminus").equals(rec.get("plusminus"))) continue;
            l.add(rec);
        }
        return l;
    }

    static String miguOrderUrl(JsonObject b, int i) {
        return HmServer.base + "migu/order?contentId=" + s(b, "contentId") + "&chapterId=" + i;
    }

    /** Content for a bought or free chapter; an orderUrl for an unbought one; with that orderUrl sent back (Base64), the order itself. */
    static Map<String, Object> miguChapter(Store st, Req r) {
        User u = st.user(r);
        JsonObject b = miguBook(st, r);
        int i = chapterIndex(st, b, r.s("chapterId"));
        String orderUrl = "";
        if (!st.owns(u, b, i)) {
            if (r.s("orderUrl").isEmpty()) {
                // 6004: to be ordered, and the balance can't pay it (the reader then offers the recharge, no auto-buy)
                if (st.promotionPrice(b, i) > u.balance) throw new ApiError("6004", "余额不足，请先充值");
                orderUrl = miguOrderUrl(b, i);
            } else {
                if (!new String(Base64.getDecoder().decode(r.s("orderUrl")), StandardCharsets.UTF_8).equals(miguOrderUrl(b, i)))
                    throw new ApiError("1001", "bad orderUrl");
                if (st.promotionPrice(b, i) > u.balance) throw new ApiError("6004", "余额不足，请先充值");
                buy(st, u, b, i, st.promotionPrice(b, i));
            }
        }
        boolean own = orderUrl.isEmpty();
        return m("content", own ? Pages.chapterHtml(st, b, i) : "", "chapterSort", i, "chapterName", s(st.chapters(b).get(i - 1).getAsJsonObject(), "name"),
                "chargeMode", s(b, "chargeMode"), "price", own ? "0" : String.valueOf(st.price(b, i)), "marketVipPrice", own ? "" : String.valueOf(st.promotionPrice(b, i)),
                "orderUrl", orderUrl);
    }

    static Object audioAt(Store st, Req r) throws Exception {
        JsonObject b = book(st, r.s("bookId"));
        double pos;
        try {
            pos = Double.parseDouble(r.s("chapterOffset"));
        } catch (NumberFormatException e) {
            throw new ApiError("1001", "bad chapterOffset");
        }
        JsonArray audio = b.getAsJsonArray("audio");
        for (int i = 1; audio != null && i <= audio.size(); i++) {
            JsonObject a = audio.get(i - 1).getAsJsonObject();
            double from = a.getAsJsonArray("from").get(0).getAsInt() + a.getAsJsonArray("from").get(1).getAsDouble();
            double to = a.getAsJsonArray("to").get(0).getAsInt() + a.getAsJsonArray("to").get(1).getAsDouble();
            if (from <= pos && pos <= to) return st.audioJson(b, i);
        }
        throw new ApiError("2004", "no audio for this position");
    }

    static Object shelf(Store st, User u) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : u.shelf.entrySet()) {
            JsonObject b = st.books.get(e.getKey());
            if (b == null) continue;
            Map<String, Object> j = st.bookJson(b);
            Map<String, String> rec = e.getValue();
            j.put("chapterId", (int) parseLong(rec.getOrDefault("chapterId", "0")));
            j.put("listened", (int) parseLong(rec.getOrDefault("listened", "0")));
            j.put("progress", rec.getOrDefault("progress", "0"));
            j.put("updateTime", rec.getOrDefault("updateTime", ""));
            l.add(j);
        }
        return m("books", l);
    }

    /** updBooks[i].bookId/chapterId/listened/progress/updateTime: upsert into the shelf. */
    static Object updateShelf(Store st, Req r) {
        User u = st.user(r);
        Map<String, Map<String, String>> rows = new TreeMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("updBooks\\[(\\d+)]\\.(\\w+)").matcher(e.getKey());
            if (mt.matches()) rows.computeIfAbsent(mt.group(1), k -> new LinkedHashMap<>()).put(mt.group(2), e.getValue());
        }
        for (Map<String, String> row : rows.values()) {
            String id = row.remove("bookId");
            if (id != null && !id.isEmpty()) u.shelf.computeIfAbsent(id, k -> new LinkedHashMap<>()).putAll(row);
        }
        return m();
    }

    static Object deleteShelf(Store st, Req r) {
        User u = st.user(r);
        for (Map.Entry<String, String> e : r.p.entrySet()) if (e.getKey().matches("delBooks\\[\\d+]\\.bookId")) u.shelf.remove(e.getValue());
        return m("books", new ArrayList<>());
    }

    static Object latest(Store st, Req r) throws Exception {
        List<Object> l = new ArrayList<>();
        for (String id : r.s("bookIds").split(",")) {
            JsonObject b = st.books.get(id.trim());
            if (b == null) continue;
            Map<String, Object> j = st.bookJson(b);
            l.add(m("id", s(b, "id"), "latestAudioNum", j.get("latestAudioNum"), "latestChapterNum", j.get("latestChapterNum"),
                    "latestchaptername", j.get("latestChapterName"), "updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(b, "updateTime")).getTime(),
                    "startChargeChapter", s(b, "startChargeChapter"), "chargeMode", s(b, "chargeMode"), "price", s(b, "price"), "promotionPrice", s(b, "promotionPrice"),
                    "storageMedium", s(b, "storageMedium"), "chargeSys", s(b, "chargeSys"), "contentType", s(b, "contentType"), "contentId", s(b, "contentId")));
        }
        return m("books", l);
    }

    static void checkCode(Store st, String phone, String code) {
        if (code.isEmpty() || !code.equals(st.phoneCodes.get(phone))) throw new ApiError("3003", "验证码错误");
        st.phoneCodes.remove(phone);
    }

    /**
     * Phone login (loginName has a pending SMS code, sendCode is that code) or third-party login (loginName = platform,
     * sendCode = its user id). A new account takes over the caller's guest id, so its shelf and wallet stay.
     */
    static Object login(Store st, Req r) {
        String name = r.s("loginName"), key;
        if (st.phoneCodes.containsKey(name) || name.matches("1\\d{10}")) {
            checkCode(st, name, r.s("sendCode"));
            key = "phone|" + name;
        } else {
            if (name.isEmpty() || r.s("sendCode").isEmpty()) throw new ApiError("3002", "login failed");
            key = name + "|" + r.s("sendCode");
        }
        String id = st.accounts.get(key);
        boolean register = id == null;
        if (register) {
            User guest = st.user(r);
            id = guest.id.equals("0") || st.accounts.containsValue(guest.id) ? st.newId() : guest.id;
            st.accounts.put(key, id);
        }
        User u = st.users.computeIfAbsent(id, User::new);
        if (key.startsWith("phone|")) u.phoneNum = name;
        else u.appAuths.put(name, r.s("sendCode"));
        return st.userJson(u, register);
    }
}
