/*
 * Singleton that splits a text chapter into screen-sized pages of lines and draws one page onto a
 * canvas. initMetrics must run before pagination or drawing, because it sets the screen size and
 * padding and creates the shared text paint at the saved font size. applyTextSize and
 * applyTypeface change that paint and re-measure the width of one Han character. paginateWithPaint
 * walks the paragraph break positions and wraps lines by measured glyph widths. It records offsets
 * and origins in PageInfo and LineInfo objects, which drawPage later replays with textPaint.
 */
package com.alnedex.hmreader.common.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.iflytek.lab.util.ViewUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapter.LineInfo;
import com.alnedex.hmreader.app.bean.TextChapter.PageInfo;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.network.ReadSettings;

import java.util.LinkedList;
import java.util.List;

public class PageLayoutManager {

    private static PageLayoutManager instance;
    private int screenWidth;
    private int screenHeight;
    private float paddingVertical;
    private float paddingHorizontal;
    private Paint textPaint;
    /**
     * Rounded-up width of one Han glyph in the shared paint; drawPage uses it to pick out lines
     * that wrapped because the next character would not fit.
     */
    private int hanCharWidth;

    private PageLayoutManager() {
    }

    public static PageLayoutManager getInstance() {
        if (instance == null) {
            instance = new PageLayoutManager();
        }
        return instance;
    }

    /**
     * Padding and screen size are refreshed on every call, but the paint is created only once, so
     * later calls keep the current font size and typeface.
     */
    public void initMetrics(Resources resources) {
        this.paddingVertical = resources.getDimension(R.dimen.book_page_padding_vertical);
        this.paddingHorizontal = resources.getDimension(R.dimen.book_page_padding_horizontal);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        if (this.textPaint == null) {
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // setLetterSpacing is available only from API 21.
                textPaint.setLetterSpacing(0.05f);
            }
            applyTextSize(ReadSettings.getFontSize());
        }
    }

    /**
     * Sets the shared paint to the pixel size for a font level and re-measures a Han glyph.
     * textPaint must already exist, so this must be called after initMetrics.
     */
    @TargetApi(21)
    public void applyTextSize(int fontSizeLevel) {
        this.textPaint.setTextSize(ReadSettings.toPixelSize(fontSizeLevel));
        float[] widths = new float[1];
        textPaint.getTextWidths("汉", widths);
        this.hanCharWidth = (int) Math.ceil(widths[0]);
    }

    /**
     * Re-measures the Han glyph as applyTextSize does, because a typeface changes glyph widths.
     */
    public void applyTypeface(Typeface face) {
        this.textPaint.setTypeface(face);
        float[] widths = new float[1];
        textPaint.getTextWidths("汉", widths);
        this.hanCharWidth = (int) Math.ceil(widths[0]);
    }

    /**
     * Paginates with a copy of the shared paint at another font size, leaving the shared paint
     * unchanged.
     */
    public List<PageInfo> paginateAtSize(TextChapter chapter, int[] breakPositions, int fontSizeLevel) {
        Paint tempPaint = new Paint(textPaint);
        tempPaint.setTextSize(ReadSettings.toPixelSize(fontSizeLevel));
        return paginateWithPaint(chapter, breakPositions, tempPaint);
    }

    public List<PageInfo> paginate(TextChapter chapter, int[] breakPositions) {
        return paginateWithPaint(chapter, breakPositions, textPaint);
    }

    /**
     * breakPositions must be ascending content offsets marking paragraph ends, and text after the
     * last break is placed on no page. The first page and line start at offset 0 with a
     * two-character indent.
     */
    public List<PageInfo> paginateWithPaint(TextChapter chapter, int[] breakPositions, Paint paint) {
        String content = chapter.content();
        // The usable area is the screen minus padding on both sides, and a showing banner takes a
        // further 60dp off the height.
        int maxLineWidth = (int) (screenWidth - paddingHorizontal * 2);
        int maxPageHeight = (int) (screenHeight - paddingVertical * 2);
        if (AdManager.isBannerShowing()) {
            maxPageHeight -= CommonUtils.dp2px(HMApp.getInstance(), 60);
        }

        float textSize = (paint != null) ? paint.getTextSize() : 0;
        // Example: a textSize of 40 gives a 24 px line gap and a 48 px paragraph gap. A wrapped
        // line then moves the baseline down by 64, and a paragraph end moves it down by 88.
        int distanceBetweenLines = (int) (textSize * 0.6);
        int distanceBetweenParagraphs = distanceBetweenLines * 2;
        float[] widths = new float[1];
        paint.getTextWidths("汉", widths);
        // This local Han width comes from the given paint, so it can differ from the field when
        // paginating at another size.
        int hanCharWidth = (int) Math.ceil(widths[0]);
        float indentWidth = 2 * hanCharWidth;

        List<PageInfo> pageInfos = new LinkedList<>();
        PageInfo page = new PageInfo(chapter);
        pageInfos.add(page);

        LineInfo line = new LineInfo();
        line.chapter = chapter;
        int currentLineWidth = (int) indentWidth;
        int currentLineY = (int) textSize;
        int currentLineIndex = 0;
        // Per-character widths for the whole chapter, measured once and indexed by content offset.
        float[] textWidths = new float[content.length()];
        if (paint != null) {
            paint.getTextWidths(content, 0, content.length(), textWidths);
        }
        int previousPos = 0;
        for (int pos : breakPositions) {
            line.originX = currentLineWidth;
            line.originY = currentLineY;
            for (int i = 0; i < pos - previousPos; i++) {
                // A line breaks before a character when one more Han width would overflow. Closing
                // punctuation from the list never starts a line, so it stays on the current line
                // even past the edge. The test uses a Han width rather than the next character's
                // real width.
                if (currentLineWidth + hanCharWidth > maxLineWidth && !")）>》]】}!！.。”;；:：,，?？、|…".contains(String.valueOf(content.charAt(i + previousPos)))) {
                    line.width = currentLineWidth;
                    line.endPosition = i + previousPos;
                    // Lines are stored by index in the page's lines array, and currentLineIndex
                    // resets to 0 on each new page.
                    page.lines[currentLineIndex] = line;
                    currentLineIndex++;
                    currentLineY += distanceBetweenLines + textSize;
                    // When the next baseline passes maxPageHeight, a new page starts at this
                    // offset with its first baseline at textSize.
                    if (currentLineY > maxPageHeight) {
                        page.endPosition = i + previousPos;
                        page = new PageInfo(chapter);
                        pageInfos.add(page);
                        page.startPosition = i + previousPos;
                        currentLineIndex = 0;
                        currentLineY = (int) textSize;
                    }
                    line = new LineInfo();
                    line.chapter = chapter;
                    line.startPosition = i + previousPos;
                    // Continuation lines within a paragraph start at x 0 with no indent.
                    line.originX = 0;
                    line.originY = currentLineY;
                    currentLineWidth = 0;
                }
                currentLineWidth += textWidths[i + previousPos];
            }
            // At a paragraph end, the current line closes at the break offset and y advances by
            // the larger paragraph gap.
            line.endPosition = pos;
            page.lines[currentLineIndex] = line;
            currentLineIndex++;
            currentLineY += distanceBetweenParagraphs + textSize;
            if (currentLineY > maxPageHeight) {
                page.endPosition = pos;
                // No new page is opened when the break is the end of the content, so no empty page
                // is left at the end.
                if (pos < content.length()) {
                    page = new PageInfo(chapter);
                    pageInfos.add(page);
                    page.startPosition = pos;
                    currentLineIndex = 0;
                    currentLineY = (int) textSize;
                }
            }
            // The width is set after the line was stored, which works because page.lines holds
            // this same object.
            line.width = currentLineWidth;
            line = new LineInfo();
            line.chapter = chapter;
            line.startPosition = pos;
            // The next paragraph's first line is indented by two Han widths.
            line.originX = currentLineWidth = (int) indentWidth;
            line.originY = currentLineY;
            previousPos = pos;
        }
        // The last page ends at the final break offset.
        page.endPosition = previousPos;
        return pageInfos;
    }

    /**
     * Stretches the background bitmap over the canvas. It then draws one of: a pay prompt,
     * nothing, a blank-chapter notice, or the page's lines followed by an optional snapshot of the
     * view.
     */
    public void drawPage(PageInfo page, Canvas canvas, Bitmap bitmap, View view) {
        if (page == null) {
            return;
        }

        canvas.drawBitmap(bitmap, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null);

        int contentWidth = (int) (canvas.getWidth() - paddingHorizontal * 2);
        int lineWidths = 0;
        int numOfLines = 0;
        for (LineInfo line : page.lines) {
            if (line == null) {
                break;
            }

            // Counts only lines that stopped within one Han width of the right edge, and their
            // average width centers the text block. Example: a canvas of 1080 and an average of
            // 1000 give a startX of 40.
            if (line.width < contentWidth && line.width + hanCharWidth > contentWidth) {
                lineWidths += line.width;
                numOfLines++;
            }
        }

        int startX;
        if (numOfLines > 0) {
            int avgWidth = lineWidths / numOfLines;
            startX = (canvas.getWidth() - avgWidth) / 2;
        } else {
            try {
                startX = (int) paddingHorizontal;
            } catch (Exception e) {
                e.printStackTrace();
                startX = 32;
            }
        }

        textPaint.setColor(ReadSettings.getTheme().getTextColor());

        try {
            // Pay text sizes scale with screen width against a 750-pixel design. Example: a width
            // of 1080 gives 51 px prompt text and 43 px button text.
            int height = CommonUtils.getScreenHeight(HMApp.getInstance());
            int width = CommonUtils.getScreenWidth(HMApp.getInstance());
            //付费提示文字大小
            int paySign = width * 36 / 750;
            // 按钮 textsize
            int btnText = width * 30 / 750;

            Paint centerPaint = new Paint();
            centerPaint.setColor(textPaint.getColor());
            centerPaint.setTextSize(paySign);
            centerPaint.setAntiAlias(true);

            // A chapter that needs payment shows only the centered prompt and a red rounded
            // button, then returns without drawing any chapter text.
            if (ChargeManager.getInstance().needsPayment(page.chapter)) {
                //needs to pay
                String payText = HMApp.getInstance().getString(R.string.pay_read_text_sign);
                canvas.drawText(payText, (width - centerPaint.measureText(payText)) / 2, height / 2, centerPaint);

                // 按钮
                int h = CommonUtils.dp2px(HMApp.getInstance(), 44);
                int w = CommonUtils.dp2px(HMApp.getInstance(), 150);
                int bHeight = CommonUtils.dp2px(HMApp.getInstance(), 26);

                int radius = CommonUtils.dp2px(HMApp.getInstance(), 5);
                float startXButton = (width - w) / 2;
                float startYButton = height / 2 + bHeight;
                centerPaint.setColor(HMApp.getInstance().getResources().getColor(R.color.anchor_red));
                centerPaint.setStyle(Paint.Style.FILL);
                RectF rectF = new RectF(startXButton, startYButton, startXButton + w, startYButton + h);
                canvas.drawRoundRect(rectF, radius, radius, centerPaint);


                String alloff = HMApp.getInstance().getString(R.string.pay_buy_all_book);
                String eitherBook = HMApp.getInstance().getString(R.string.pay_buy_one_chapter);


                centerPaint.setColor(HMApp.getInstance().getResources().getColor(R.color.white));
                centerPaint.setTextSize(btnText);
                // No label is drawn when ChargeManager has no book; otherwise the charge mode
                // picks between the two labels.
                if (ChargeManager.getInstance().getBook() != null) {
                    //如果是全本的
                    if ("2".equals(ChargeManager.getInstance().getBook().getChargeMode())) {
                        // The baseline sits half the button height plus half the text size below
                        // the button top, which roughly centers the label.
                        canvas.drawText(alloff, (width - centerPaint.measureText(alloff)) / 2, height / 2 + bHeight + h / 2 + btnText / 2, centerPaint);
                    } else {

                        canvas.drawText(eitherBook, (width - centerPaint.measureText(eitherBook)) / 2, height / 2 + bHeight + h / 2 + btnText / 2, centerPaint);
                    }
                }

                return;
            }

            // Blank content flagged as a network-error white screen draws nothing over the
            // background.
            if (page.chapter != null && StringUtils.isBlank(page.chapter.content()) && page.chapter.getWhiteScreen().equals(TextChapter.NETWORK_EXCEPTION_WHITE_SCREEN_TRUE)) {
                return;
            }

            if (page.chapter != null && StringUtils.isBlank(page.chapter.content())) {
                //需要显示本章无正文

                String blankText = HMApp.getInstance().getString(R.string.blank_Chapter);
                canvas.drawText(blankText, (width - centerPaint.measureText(blankText)) / 2, height / 2, centerPaint);

                return;
            }

            int finalStartX = startX;

            float lastY = 0;
            // Each line draws its slice of the content at its origin, shifted by startX and the
            // top padding; lastY keeps the last baseline.
            for (LineInfo line : page.lines) {
                if (line == null) {
                    break;
                }

                int x = line.originX + finalStartX;
                int y = (int) (line.originY + paddingVertical);

                canvas.drawText(page.chapter.content(), line.startPosition, line.endPosition, x, y, textPaint);
                lastY = y;
            }

            // Font metrics come from ReadSettings' paint rather than textPaint. The snapshot is
            // placed below the last baseline, with the horizontal padding as the gap.
            Paint.FontMetrics fontMetrics = ReadSettings.getPaint().getFontMetrics();

            if (view != null) {
                Bitmap imageBitmap = ViewUtils.getViewBitmap(view);
                if (imageBitmap != null) {
                    Logging.d("xxx", "bitmap size " + imageBitmap.getWidth() + "*" + imageBitmap.getHeight());
                    int startY2 = (int) (lastY + fontMetrics.bottom + paddingHorizontal);
                    canvas.drawBitmap(imageBitmap, paddingHorizontal, startY2, null);
                }
            }
        } catch (Exception e) {
            // Any exception while drawing is only printed, so the page can be left partly drawn.
            e.printStackTrace();
        }
    }

    /**
     * Averages wrapped line widths over the given list, as drawPage does. It skips indented lines
     * (originX > 0) and returns the full content width when no line qualifies.
     */
    public int getAverageLineWidth(List<LineInfo> lines, int spaceWidth) {
        int screenWidth = (int) (this.screenWidth - paddingHorizontal * 2);
        int lineCount = 0;
        int averageWidth = 0;
        for (LineInfo line : lines) {
            if (line.originX > 0) {
                continue;
            }
            if (line.width < screenWidth && line.width + spaceWidth > screenWidth) {
                lineCount++;
                averageWidth += line.width;
            }
        }
        if (lineCount == 0) {
            return screenWidth;
        }
        return averageWidth / lineCount;
    }

    /**
     * Both methods return the pixel size for a font level through ReadSettings.toPixelSize.
     */
    public int getTextSizePx(int fontSizeLevel) {
        return ReadSettings.toPixelSize(fontSizeLevel);
    }

    public int getTextSizeForLevel(int level) {
        return ReadSettings.toPixelSize(level);
    }

}
