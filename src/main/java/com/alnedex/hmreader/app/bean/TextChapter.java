/*
 * Turns one chapter's HTML (or a plain-text fragment) into plain text with one line per paragraph,
 * plus the offsets where each paragraph ends. Those offsets feed PageLayoutManager, which builds
 * the PageInfo and LineInfo lists used to map text offsets to pages and lines. Static and instance
 * helpers find the sentence around a text offset, and findWordsCount counts a run of ASCII letters
 * and digits as one word and every other character as one word. Price and charge mode arrive as
 * strings and are parsed to numbers on first use. layoutPages must be called before
 * offset2PageIndex and getPagesCount, which read the page list without a null check.
 */
package com.alnedex.hmreader.app.bean;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.common.util.PageLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TextChapter implements Serializable, Comparable<TextChapter> {

    /**
     * Each single character in this string ends a sentence; the range search tests one character
     * at a time with contains().
     */
    public static final String SENTENCE_BREAKER = "!！.。?？…";

    private static final char LEFT_QUOTE = '\u201C';
    private static final char RIGHT_QUOTE = '\u201D';
    /**
     * Sentinel for maxLength: the range stops at the first sentence breaker, whatever its length.
     */
    private static final int LENGTH_ONE_SENTENCE = -1;

    public static String NETWORK_EXCEPTION_WHITE_SCREEN_FALSE = "false";
    public static String NETWORK_EXCEPTION_WHITE_SCREEN_TRUE = "true";

    // 章节标题
    private String name;
    // 章节编号
    private int chapterId;
    // 路径信息
    private String chapterIndex = "";
    // 章节id
    private String contentId = "";
    // 章节所属的书籍id
    private String bookId;
    // 是否付费章节
    private String chargeMode;
    // 价格，原价
    private String price;
    // 价格，促销价
    private String promotionPrice;
    // 孤本白屏返回标识，值为false或者true
    private String whiteScreen = NETWORK_EXCEPTION_WHITE_SCREEN_FALSE;
    // 在线购买地址
    private String orderUrl = "";
    // 章节获取状态返回码
    private String code = "";
    // 内容
    private String mContent;
    // 各段结束位置
    private int[] mParagraphBreaks;
    // 文章总词数
    private int mTotalWordsCount = 0;

    private String mHtmlText;

    private List<PageInfo> mPages;

    /**
     * -1 means not yet parsed; getPriceInt replaces it on first call.
     */
    private float priceInt  = -1;

    /**
     * -1 means not yet parsed; getChargeModeInt replaces it on first call.
     */
    private int chargeModeInt = -1;

    /**
     * The raw input is stored unchanged in mHtmlText; only the local copy is wrapped and parsed.
     * Blank input skips wrapping and yields empty content with no paragraph breaks.
     */
    public TextChapter(String htmlText) {
        mHtmlText = htmlText;

        // 非完整html时补全html外壳，并将换行转为段落
        if (!StringUtils.isBlank(htmlText) && !htmlText.trim().endsWith("</html>")) {
            // A fragment that already starts with a paragraph tag only gets the outer shell; its
            // newlines are left to jsoup, which folds them into spaces.
            if (htmlText.startsWith("<p>")) {
                htmlText = "<html><body>" + htmlText + "</body></html>";
            } else {
                htmlText = "<html><body><p>" + htmlText + "</p></body></html>";
                // Example: "a\n\nb" becomes <p>a</p><p>b</p>, giving two paragraphs. A single "\n"
                // is not converted and ends up as a space inside one paragraph.
                htmlText = htmlText
                        .replace("\n\n", "</p><p>")
                        .replace("\r\n", "</p><p>")
                        .replace("\n\r", "</p><p>");
            }
        }

        // 使用jsoup从html中截取标题和内容
        Document doc = Jsoup.parse(htmlText);

        // Wrapped fragments have no title element, so for them the name is an empty string.
        name = doc.title();
        List<String> paragraphs = new LinkedList<>();
        // Only element children of body count; each one becomes one paragraph holding all of its
        // nested text, and bare text placed directly in body is not collected.
        for (Iterator<?> iterator = doc.body().children().iterator(); iterator.hasNext(); ) {
            Element element = (Element) iterator.next();
            paragraphs.add(element.text());
        }
        // Each entry is the content length after appending the paragraph and its newline. Example:
        // paragraphs "a" and "b" give content "a\nb" and breaks {2, 3}; the last entry always
        // equals the content length.
        mParagraphBreaks = new int[paragraphs.size()];
        StringBuilder sb = new StringBuilder();
        int pAmount = paragraphs.size();
        for (int i = 0; i < pAmount; ++i) {
            sb.append(paragraphs.get(i));
            if (i < pAmount -1) {
                sb.append("\n");
            }
            mParagraphBreaks[i] = sb.length();
        }
        mContent = sb.toString();
    }


    public String getWhiteScreen() {
        return whiteScreen;
    }

    public void setWhiteScreen(String whiteScreen) {
        this.whiteScreen = whiteScreen;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(String chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Parsed once and cached: null gives 0, and a non-numeric price throws NumberFormatException.
     * Once a value of 0 or more is cached, a later setPrice does not change what this returns.
     */
    public float getPriceInt() {
        if (priceInt < 0) {
            if (price == null) {
                priceInt = 0;
            } else {
                priceInt = Float.parseFloat(price);
            }
        }
        return priceInt;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    /**
     * Same lazy parse and cache as getPriceInt: null gives 0, and non-numeric text throws
     * NumberFormatException.
     */
    public int getChargeModeInt() {
        if (chargeModeInt < 0) {
            if (chargeMode == null) {
                chargeModeInt = 0;
            } else {
                chargeModeInt = Integer.parseInt(chargeMode);
            }
        }
        return chargeModeInt;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    /**
     * Replaces the page list with a fresh layout from PageLayoutManager, cut at this chapter's
     * paragraph breaks.
     */
    public void layoutPages() {
        mPages = PageLayoutManager.getInstance().paginate(this, mParagraphBreaks);
    }

    /**
     * Linear scan over pages, treating each page as the half-open range [startPosition,
     * endPosition); an offset that lies in no page returns 0, the same as the first page.
     */
    public int offset2PageIndex(int position) {
        for (int i = 0; i < mPages.size(); ++i) {
            PageInfo pl = mPages.get(i);
            if (position >= pl.startPosition && position < pl.endPosition) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The range end is inclusive, hence substring(l, r + 1); null comes back when the offset is at
     * or past the end of the content.
     */
    public String getSentenceByOffset(int offset) {
        int[] retval = getSentenceRangeByOffset(offset);
        if (retval == null) {
            return null;
        }
        int l = retval[0];
        int r = retval[1];
        if (l >= 0 && r < mContent.length()) {
            return mContent.substring(l, r + 1);
        }
        return null;
    }

    /**
     * 通过偏移量获取一句话
     *
     * @param offset 偏移量
     * @param maxLength length the range must exceed before it may end at a sentence breaker,
     *                  ignored when <b>maxLength == LENGTH_ONE_SENTENCE</b>
     */
    public String getSentencesByOffset(int offset, int maxLength) {
        int[] retval = getSentencesRangeByOffset(offset, maxLength);
        if (retval == null) {
            return null;
        }
        int l = retval[0];
        int r = retval[1];
        if (l >= 0 && r < mContent.length()) {
            return mContent.substring(l, r + 1);
        }
        return null;
    }

    /**
     * Moves pos forward by `words` words, then returns the sentence range at the new position. A
     * run of ASCII letters and digits counts as one word and also consumes the single character
     * after it; any other character counts as one word. A result at or past the end of the content
     * gives null.
     */
    public int[] getSentenceRangeByWord(int pos, int words) {
        String res = mContent;
        while (pos < res.length() && words != 0) {
            --words;
            char ch = res.charAt(pos);
            if (ch <= 'z') {
                while ((ch >= 'a' && ch <= 'z') ||
                        (ch >= '0' && ch <= '9') ||
                        (ch >= 'A' && ch <= 'Z')) {
                    ++pos;
                    ch = pos < res.length() ? res.charAt(pos) : ' ';
                }
            }
            ++pos;
        }
        int[] range = getSentenceRangeByOffset(pos);
        return range;
    }

    public int[] getSentenceRangeByOffset(int offset) {
        return getSentencesRangeByOffset(offset, LENGTH_ONE_SENTENCE);
    }

    public static int[] getSentenceRangeByOffset(String text, int offset) {
        return getSentencesRangeByOffset(text, offset, LENGTH_ONE_SENTENCE);
    }

    public int[] getSentencesRangeByOffset(int offset, int maxLength) {
        return getSentencesRangeByOffset(mContent, offset, maxLength);
    }

    /**
     * 获取偏移量所在句子的范围{起点, 终点（含）}；text为null或偏移量越界时返回null
     */
    public static int[] getSentencesRangeByOffset(String text, int offset, int maxLength) {
        int[] range = null;
        // Empty or null text, and any offset at or past the end, give null.
        if (text != null && offset < text.length()) {
            // The start moves left until the character before it is a breaker, so the range begins
            // just after the previous sentence's breaker, including any space there.
            int l = offset;
            int r = offset + 1;
            while (l > 0 && !SENTENCE_BREAKER.contains(text.substring(l - 1, l))) {
                --l;
            }
            // The end starts one past the offset, so a breaker at the offset itself does not stop
            // it. Example: "Hi. Yes! Ok" at offset 5 gives {3, 7}, " Yes!"; with maxLength 5 the
            // '!' is passed because 7 - 3 <= 5, giving {3, 10}.
            while (r < text.length() &&
                    (!SENTENCE_BREAKER.contains(String.valueOf(text.charAt(r))) ||
                            (r - l <= maxLength && maxLength != LENGTH_ONE_SENTENCE))) {
                ++r;
            }
            // A closing quote at the start belongs to the sentence before it. Example: in
            // "“Go!”Run" at offset 6 the start stops at index 4 (the quote) and moves to 5. A
            // quote at index 0 is kept.
            if (l > 0 && l < text.length() && text.charAt(l) == RIGHT_QUOTE) {
                ++l;
            }
            if (r < text.length() && text.charAt(r) == RIGHT_QUOTE) {
                ++r;
            }
            // With no breaker found, r equals the length; it is pulled back to the last index so
            // the end stays inclusive.
            if (r >= text.length()) {
                r = text.length() - 1;
            }
            range = new int[]{l, r};
        }
        return range;
    }

    /**
     * Field comparison happens only when the other chapter has a bookId; then chapterId, bookId
     * and full content must all match. Otherwise the result falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TextChapter) {
            TextChapter ch = (TextChapter) o;
            if (ch.bookId != null) {
                return ch.chapterId == chapterId && ch.bookId.equals(bookId)
                        && ch.content().equals(content());
            }
        }
        return super.equals(o);
    }


    /**
     * Any field whose declared type is TextChapter is skipped, such as the chapter back-reference
     * in PageInfo and LineInfo, so the pages can be serialized without recursing into this chapter
     * again.
     */
    @Override
    public String toString() {
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaredClass() == TextChapter.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        return "Chapter: " + gson.toJson(this);
    }

    /**
     * One laid-out page. Its positions are offsets into the chapter content, and a page with equal
     * start and end is empty.
     */
    public static class PageInfo implements Serializable {
        public int startPosition,
            endPosition;
        /**
         * Fixed 300 slots filled from index 0; readers here stop at the first null slot.
         */
        public LineInfo[] lines = new LineInfo[300];
        // 该页所在章节
        public TextChapter chapter;

        public PageInfo(TextChapter chapter) {
            this.chapter = chapter;
        }

        public int getChapterId() {
            return chapter.getChapterId();
        }

        public boolean isEmpty() {
            return startPosition == endPosition;
        }

        @Override
        public String toString() {
            // Any exception while printing the page range is ignored, so the per-line dump below
            // still prints. The end is clamped to the content length.
            StringBuilder result = new StringBuilder();
            int contentLength = chapter.mContent.length();
            try {
                result.append("P: " + chapter.mContent.substring(startPosition, endPosition + 1 > contentLength ? contentLength
                        : (endPosition + 1)));
                result.append("\n");
            } catch (Exception e) {
            }
            int max = chapter.mContent.length();
            // Lines with originX above 0 are indented by two spaces; the loop ends at the first
            // empty slot.
            for (int lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
                LineInfo li = null;
                if (lines[lineIndex] != null) {
                    li = lines[lineIndex];
                    if (li.originX > 0) {
                        result.append("  ");
                    }
                    result.append(chapter.mContent.substring(li.startPosition, (li.endPosition + 1 > max ? max : li.endPosition + 1)));
                    result.append("\n");
                } else {
                    break;
                }
            }
            return result.toString();
        }
    }

    /**
     * One laid-out line: start and end positions in the chapter content plus its drawing origin
     * and width.
     */
    public static class LineInfo implements Serializable {
        public int startPosition;
        public int endPosition;
        public int originX;
        public int originY;
        public int width;
        public int positionOffset = 0;
        public TextChapter chapter;

        @Override
        public String toString() {
            return "LineInfo" +
                    ": start: " + startPosition +
                    ", end: " + endPosition +
                    ", X: " + originX +
                    ", Y: " + originY +
                    ", offset: " + positionOffset;
        }

        /**
         * Returns null when ListUtils.isEmpty reports the list empty. Null entries are skipped but
         * still advance the index, so each printed number matches the line's position in the list;
         * the text is also logged at debug level.
         */
        public static String printMultiLineInfo(List<LineInfo> lines) {
            if (ListUtils.isEmpty(lines)) {
                return null;
            }
            StringBuilder result = new StringBuilder();
            int index = 0;
            for (LineInfo li : lines) {
                if (li != null) {
                    result.append(index).append(": ").append(li.toString()).append("\n");
                }
                ++index;
            }
            String s = result.toString();
            Log.d("xxx", s);
            return s;
        }
    }

    /**
     * Lays out pages at the given size without touching the stored page list, then joins every
     * page's lines in order, reading each page only up to its first null slot.
     */
    public List<LineInfo> splitLinesForLrc(int pageCharCounts) {
        List<TextChapter.LineInfo> lines = new ArrayList<>(3000);
        List<PageInfo> pages = PageLayoutManager.getInstance().paginateAtSize(this, mParagraphBreaks, pageCharCounts);
        for (PageInfo p : pages) {
            for (TextChapter.LineInfo li : p.lines) {
                if (li == null) {
                    break;
                }
                lines.add(li);
            }
        }
        return lines;
    }

    /**
     * Orders chapters by ascending chapterId.
     */
    @Override
    public int compareTo(TextChapter another) {
        return chapterId - another.chapterId;
    }

    /**
     * Null when pages were never laid out or the index is past the last page.
     */
    public PageInfo getPage(int index) {
        if (!ListUtils.isEmpty(mPages) && mPages.size() > index) {
            return mPages.get(index);
        }
        return null;
    }

    /**
     * Needs layoutPages first; before that the page list is null.
     */
    public int getPagesCount() {
        return mPages.size();
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public List<PageInfo> getPages() {
        return mPages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String content() {
        return mContent;
    }

    public String htmlText() {
        return mHtmlText;
    }

    /**
     * 0 doubles as "not counted yet", so an empty chapter is counted again on every call (still
     * 0).
     */
    public int totalWordsCount() {
        if (mTotalWordsCount == 0) {
            mTotalWordsCount = computeWordsCount(mContent, 0, mContent.length());
        }
        return mTotalWordsCount;
    }

    public int computeWordsCount(String content, int beginPos, int endPos) {
        return findWordsCount(content, beginPos, endPos);
    }

    /**
     * Example: "ab 你好" has flags {0, 0, 1, 1, 1}. The second 0 follows a 0 and is dropped, so the
     * count is 4: "ab", the space and each Chinese character. Spaces and punctuation count as
     * words too. Null content, a negative begin, or an end not past the begin gives 0.
     */
    private int findWordsCount(String content, int beginPos, int endPos) {
        int count = 0;

        if (content == null || beginPos < 0 || endPos <= beginPos) {
            return count;
        }

        // When the content reaches endPos, the text is cut to beginPos up to endPos - 1 inclusive.
        // When it is shorter, the whole content is counted and beginPos is not used.
        if (content.length() >= endPos) {
            content = content.substring(beginPos, endPos);
        }

        // 字母数字记0，其他字符记1；连续的字母数字只算一个词
        int[] flag = new int[content.length()];
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            if (ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9' || ch >= 'A' && ch <= 'Z') {
                flag[i] = 0;
            } else {
                flag[i] = 1;
            }
        }

        // A letter or digit right after another one is marked -1 and not counted, so each run is
        // counted once, at its first character.
        int[] finalFlag = new int[content.length()];
        for (int i = 0; i < flag.length; i++) {
            if (i != 0) {
                if (flag[i - 1] == 0 && flag[i] == 0) {
                    finalFlag[i] = -1;
                } else {
                    finalFlag[i] = flag[i];
                }
            } else {
                finalFlag[i] = flag[i];
            }

            if (finalFlag[i] != -1) {
                count++;
            }
        }

        return count;
    }
}
