// Stand-in for the app's backend server, written from the app's calls: H5 pages, chapter files and the OSS files.
package hmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import hmserver.HmServer.Raw;
import hmserver.HmServer.Req;

import java.util.ArrayList;
import java.util.List;

import static hmserver.Store.s;

final class Pages {

    static Object handle(Store st, Req r) throws Exception {
        String[] seg = r.path.split("/");
        if (r.path.equals("book/file")) {
            // a chapter file of book/chapterDownloadUrl: refused unless free or bought by that user
            JsonObject b = Api.book(st, r.s("bookId"));
            int i = Api.chapterIndex(st, b, r.s("chapterId"));
            if (!st.owns(st.user(r), b, i)) return Raw.text(403, "text/plain", "chapter not bought");
            return Raw.text(200, "text/html", chapterHtml(st, b, i));
        }
        if (seg[0].equals("oss") && seg.length > 2) {
            String name = seg[seg.length - 1], id = name.replaceAll("\\..*", "");
            switch (seg[1]) {
                case "files": return file(st.file(r.path.substring(10)), name);
                case "apk": return file(("stand-in package " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8), name);
                case "avatar": return file(st.uploads.get(r.path.substring(4)), name);
                case "audio": {
                    if (seg[2].equals("article")) return file(st.file(s(st.articles.get(id), "audio")), name);
                    JsonObject b = st.books.get(seg[2]);
                    JsonObject a = b == null || !b.has("audio") || Api.parseLong(id) < 1 || Api.parseLong(id) > b.getAsJsonArray("audio").size() ? null
                            : b.getAsJsonArray("audio").get((int) Api.parseLong(id) - 1).getAsJsonObject();
                    return file(a == null ? null : st.file(s(a, "file")), name);
                }
                case "lrc": {
                    JsonObject b = st.books.get(seg[2]);
                    if (b == null || !b.has("audio") || Api.parseLong(id) < 1 || Api.parseLong(id) > b.getAsJsonArray("audio").size()) break;
                    return Raw.text(200, "text/plain", lrc(b.getAsJsonArray("audio").get((int) Api.parseLong(id) - 1).getAsJsonObject()));
                }
                case "article": {
                    JsonObject a = st.articles.get(id);
                    if (a == null) break;
                    if (name.endsWith(".txt")) return Raw.text(200, "text/plain", s(a, "text"));
                    return page(s(a, "title"), "<p>" + s(st.authors.get(s(a, "authorId")), "name") + " · " + s(a, "updateTime") + "</p>" + paragraphs(s(a, "text")));
                }
            }
            return Raw.text(404, "text/plain", "not found");
        }
        switch (r.path) {
            case "pages/channel.html": {
                JsonObject c = Api.find(st.app.getAsJsonArray("channels"), "id", r.s("id"));
                if (c == null) break;
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : st.books.values())
                    if (c.has("bookIds") ? c.getAsJsonArray("bookIds").toString().contains("\"" + s(b, "id") + "\"") : s(b, "firstCategoryId").equals(s(c, "firstCategoryId")))
                        list.add(b);
                return page(s(c, "pageTitle"), bookList(st, list));
            }
            case "pages/sub/sortList.html": {
                List<JsonObject> list = new ArrayList<>();
                String title = "";
                for (JsonObject b : st.books.values())
                    if (s(b, "secondCategoryId").equals(r.s("secondCategoryId")) && (r.s("thirdCategoryId").isEmpty() || s(b, "thirdCategoryId").equals(r.s("thirdCategoryId")))) {
                        list.add(b);
                        title = r.s("thirdCategoryId").isEmpty() ? s(b, "secondCategory") : s(b, "thirdCategory");
                    }
                return page(title, bookList(st, list));
            }
            case "pages/recommend.html": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : st.books.values()) if (!s(b, "id").equals(r.s("bookId"))) list.add(b);
                return page("为你推荐", bookList(st, list));
            }
            case "pages/mall.html": return page(s(st.app.getAsJsonObject("mall"), "title"), bookList(st, new ArrayList<>(st.books.values())));
            case "pages/activity.html": {
                JsonObject a = Api.find(st.app.getAsJsonArray("activities"), "code", r.s("code"));
                if (a == null) break;
                return page("活动", "<img src=\"" + HmServer.base + "oss" + s(a, "picUrl") + "\" width=\"96\"><p>" + esc(s(a, "description")) + "</p>");
            }
            case "pages/sub/recharge.html": {
                StringBuilder sb = new StringBuilder();
                for (JsonElement e : st.app.getAsJsonArray("rechargePackages")) {
                    JsonObject p = e.getAsJsonObject();
                    String arg = HmServer.GSON.toJson(Api.m("id", p.get("id").getAsLong(), "money", s(p, "money")));
                    sb.append("<button onclick='Client.selecetRechargeAmount(").append(esc(HmServer.GSON.toJson(arg))).append(")'>")
                            .append(s(p, "money")).append("元 = ").append(s(p, "bookToken")).append("阅币</button><br>");
                }
                return page("充值", sb.toString());
            }
            case "pages/sub/pay.html": {
                String wx = HmServer.GSON.toJson(Api.m("rechargeChildId", r.s("rechargeChildId"), "rechageChannel", "wxpay", "money", r.s("money")));
                String ali = HmServer.GSON.toJson(Api.m("rechargeChildId", r.s("rechargeChildId"), "rechageChannel", "alipay_wap", "money", r.s("money")));
                return page("支付" + esc(r.s("money")) + "元", "<button onclick='Client.selectRechargeChannel(" + esc(HmServer.GSON.toJson(wx)) + ")'>微信支付</button><br>"
                        + "<button onclick='alipay()'>支付宝</button><script>function alipay(){Client.selectRechargeChannel(" + HmServer.GSON.toJson(ali)
                        + ");fetch('" + HmServer.base + "hmpay/payOrder'+location.search+'&channel=alipay_wap').then(function(r){return r.json()}).then(function(j){"
                        + "Client.aliPayOrderResult(JSON.stringify({orderResult:j.returnCode,orderNo:j.data.orderResult?j.data.orderResult.orderNo:''}));Client.aliPayEnd();});}</script>");
            }
            case "pages/share/book.html": {
                JsonObject b = st.books.get(r.s("bookId"));
                if (b == null) break;
                return page(s(b, "name"), "<p>" + esc(s(st.authors.get(s(b, "authorId")), "name")) + "</p><p>" + esc(s(b, "summary")) + "</p>");
            }
            case "pages/share/article.html": {
                JsonObject a = st.articles.get(r.s("articleId"));
                if (a == null) break;
                return page(s(a, "title"), paragraphs(s(a, "text")));
            }
            case "pages/share/author.html": {
                JsonObject a = st.authors.get(r.s("authorId"));
                if (a == null) break;
                return page(s(a, "name"), "<p>" + esc(s(a, "summary")) + "</p>");
            }
        }
        return Raw.text(404, "text/html", "<html><body>not found</body></html>");
    }

    static Raw file(byte[] data, String name) {
        if (data == null) return Raw.text(404, "text/plain", "not found");
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("wav") ? "audio/wav" : ext.equals("ttf") ? "font/ttf" : "application/octet-stream";
        return new Raw(200, type, data);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static String paragraphs(String text) {
        StringBuilder sb = new StringBuilder();
        for (String p : text.split("\n\n")) sb.append("<p>").append(esc(p)).append("</p>");
        return sb.toString();
    }

    /** Chapter HTML as the app reads it: the name in title, one body child per paragraph. */
    static String chapterHtml(Store st, JsonObject b, int i) {
        JsonObject c = st.chapters(b).get(i - 1).getAsJsonObject();
        return "<html><head><title>" + esc(s(c, "name")) + "</title></head><body>" + paragraphs(s(c, "text")) + "</body></html>";
    }

    /** A range line "(from-to)" of text chapters, then "[mm:ss:00](CCC.PP)text" lines: text chapter CCC at PP percent. */
    static String lrc(JsonObject audio) {
        StringBuilder sb = new StringBuilder(String.format("(%d.00-%d.99)\n", audio.getAsJsonArray("from").get(0).getAsInt(), audio.getAsJsonArray("to").get(0).getAsInt()));
        for (JsonElement e : audio.getAsJsonArray("lrc")) {
            int sec = e.getAsJsonArray().get(0).getAsInt();
            sb.append(String.format("[%02d:%02d:00](%03d.%02d)%s\n", sec / 60, sec % 60, e.getAsJsonArray().get(1).getAsInt(), e.getAsJsonArray().get(2).getAsInt(),
                    e.getAsJsonArray().get(3).getAsString()));
        }
        return sb.toString();
    }

    static Raw page(String title, String body) {
        return Raw.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    static String bookList(Store st, List<JsonObject> books) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject b : books)
            sb.append("<div onclick=\"Client.openBookDetail('").append(s(b, "id")).append("')\"><img src=\"").append(HmServer.base).append("oss").append(s(b, "coverUrl"))
                    .append("\" width=\"48\"> <b>").append(esc(s(b, "name"))).append("</b> ").append(esc(s(st.authors.get(s(b, "authorId")), "name")))
                    .append("<p>").append(esc(s(b, "summary"))).append("</p></div>");
        return sb.toString();
    }
}
