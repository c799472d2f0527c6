/*
 * Renders book pages into two off-screen bitmaps and animates page turns over them in one of four
 * modes: curl, slide, cover or vertical scroll. Laid-out chapters come in through addChapter or
 * the ChapterCache and order callbacks, and are kept in a SparseArray keyed by chapter id;
 * currentChapterId and currentPageIndex pick the visible page. onTouchEvent sends each gesture to
 * the handler for the active mode, which sets touchAction and turnDirectionValue. The handler then
 * calls prepareFlip to paint the current and target pages into curBitmap and nextBitmap, calls
 * advancePage to move the indices, and starts the Scroller. computeScroll copies the scroller
 * position into touchPoint, and onDraw draws the mode's effect from it. initPageBitmaps runs in
 * the constructor and setBook must come before any flip, because most paths read book.
 */
package com.alnedex.hmreader.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.ad.AdManager;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.app.bean.OrderChapterInfo;
import com.alnedex.hmreader.app.bean.ReadTheme;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.app.bean.TextChapterInfo;
import com.alnedex.hmreader.app.book.loader.ChapterCache;
import com.alnedex.hmreader.app.book.loader.ChapterDownloader;
import com.alnedex.hmreader.app.book.loader.ChapterPurchaser;
import com.alnedex.hmreader.app.book.view.OrderChapterCallback;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.network.ReadSettings;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.store.TextChapterManager;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.ExceptionHandler;
import com.alnedex.hmreader.common.util.PageLayoutManager;

import java.io.File;

/**
 * 仿真翻页控件
 */
public class BookView extends View implements ChapterCache.ChapterCallback, OrderChapterCallback {

    // 页面翻转，翻滚效果
    private static final int FLIP_MODE_CURL = 0;

    // 页面翻转，平移效果
    private static final int FLIP_MODE_MOVE = 1;

    // 页面翻转，覆盖效果
    private static final int FLIP_MODE_COVER = 2;

    // 滑动翻页
    private static final int FLIP_MODE_SCROLL = 3;

    // 页面翻转的动画时间
    private static final int FLIP_ANIMATION_DURATION = 1000;

    // 拖动-下一页
    private static final int FLIP_NEXT = 0;

    // 拖动-上一页
    private static final int FLIP_PREVIOUS = 1;

    // 点击-上一页
    private static final int FLIP_PREVIOUS_BY_CLICK = 2;

    // 点击屏幕中间区域
    private static final int FLIP_CENTER_CLICK = 3;

    // 点击-下一页
    private static final int FLIP_NEXT_BY_CLICK = 4;

    // 手指向左滑动
    private static final int SWIPE_LEFT = 1;

    // 手指向右滑动
    private static final int SWIPE_RIGHT = 2;

    /**
     * Outline of the region being turned. drawPageClip, drawCover and drawScroll rebuild it, and
     * drawFoldBack, drawEdgeShadows and drawFoldShadow reuse it as a clip, so in curl mode it must
     * be rebuilt before those three run.
     */
    private Path pagePath = new Path();
    /**
     * Scratch path that each shadow step overwrites with its own polygon before clipping to it.
     */
    private Path shadowPath = new Path();

    /**
     * Supplies ids to TextChapterManager and ChapterCache; it is dereferenced without a null check
     * in most flip paths.
     */
    private Book book;
    /**
     * Paint handed to setLayerType; setFontPath also gives it the reading typeface. The page
     * bitmaps themselves are drawn with a null paint.
     */
    Paint paint;
    /**
     * Laid-out chapters keyed by chapter id; addChapter trims the cache when a new chapter extends
     * it past three entries at either end.
     */
    SparseArray<TextChapter> chapters = new SparseArray<>();

    /**
     * Receives page, chapter and book-end events; every call site checks it for null first.
     */
    private PageFlipListener pageFlipListener;

    /**
     * Gets tap hits on the pay button that the release handlers compute for chapters needing
     * payment.
     */
    private PayButtonListener payButtonListener;

    // 当前页
    int currentPageIndex;

    // 当前章
    int currentChapterId;

    // 上次点击时间
    private long lastClickTime;

    //缓存上次的action
    private int touchAction = -1;

    // 手动触发动画结束事件
    private boolean pendingEndCallback;

    // 翻页效果，缺省为覆盖效果
    private int flipMode = FLIP_MODE_COVER;

    // 是否正在执行翻页
    private boolean flipping;

    //是否可以翻页
    private boolean canFlip;

    //是否为有效的点击
    private boolean validTouch = true;

    // 按下时坐标
    private float downX;
    private float downY;

    // 上次触发上一章事件
    private boolean prevNotified;

    // 上次触发下一章事件
    private boolean nextNotified;

    //加载中
    private boolean loading;

    /**
     * True from ACTION_DOWN until an up or cancel that carries a single pointer.
     */
    private boolean touchDown;

    // 仿真翻页时触点的y坐标已固定到顶部或底部
    private boolean cornerLocked = false;

    /**
     * Position of the previous curl-mode move event, compared with the next one to derive
     * swipeDirection.
     */
    private float lastTouchX = 0.0F;
    private float lastTouchY = 0.0F;

    /**
     * 0 until a curl move of at least 1.5 px in x or y, then SWIPE_LEFT or SWIPE_RIGHT by the sign
     * of the last x change; shouldCompleteFlip reads it on release.
     */
    private int swipeDirection = 0;

    /**
     * Set once a curl gesture has moved past touchSlop and its corner has been chosen;
     * startFlipAnimation picks the corner itself for a tap that never set it.
     */
    private boolean dragStarted = false;

    /**
     * True when the curl drag first moved leftward (deltaX <= 0) or a tap lands on the right half;
     * drawCurl then uses curBitmap as the flat base and nextBitmap behind the fold, and swaps the
     * two when it is false.
     */
    private boolean rightHalfTouch = false;

    /**
     * Platform distance in pixels a finger must move before curl mode treats the touch as a drag.
     */
    final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    // 翻页的最小拖动距离
    private int minDragDistanceValue = 10;

    // 0 向下一页，1 向上一页，2 翻页结束
    private int turnDirectionValue = 2;

    /**
     * Chapter loader; each fetchChapter call passes this view, so results come back through
     * onLoaded or onLoadError.
     */
    private ChapterCache bookManager;

    /**
     * Theme background colour, read again by reloadTheme; it stays 0 when no theme is set at
     * construction.
     */
    int backgroundColor;

    /**
     * 当前页的位图
     */
    private Bitmap curBitmap;

    /**
     * 下一页的位图
     */
    private Bitmap nextBitmap;

    /**
     * 当前页的画布
     */
    Canvas curCanvas;

    /**
     * 翻页后显示页的画布
     */
    Canvas nextCanvas;

    //当前页文本内容
    private String curText;

    //下页文本内容
    private String nextText;

    // 图书背景
    Bitmap backBitmap;

    // 背页镜像矩阵
    Matrix matrix;

    /**
     * Built in the constructor. It scales red, green and blue by 0.55 and adds 80 to each, so a
     * channel value of 200 becomes 190, and it scales alpha by 0.2.
     */
    ColorMatrixColorFilter colorFilter;

    /**
     * Drives every flip animation; computeScroll copies its current x and y into touchPoint on
     * each frame.
     */
    Scroller scroller;

    // 背页镜像矩阵的数值
    float[] shadowMatrixValues = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};

    /**
     * 触点与翻页角连线的中点
     */
    float midX, midY;

    // 旋转角度
    float rotation;

    // 触点与翻页角的距离
    float dragDistance;

    // 对角线长度
    float diagonal;

    // 折角线与背页交点
    private PointF bezierStart = new PointF();       // Point A
    /**
     * A through D lie on the fold curve that starts on the corner's horizontal edge: start,
     * control point, curve midpoint and the point where the curve meets the touch-to-control line.
     */
    private PointF bezierControl = new PointF();     // Point B
    private PointF bezierVertex1 = new PointF();     // Point C
    private PointF bezierCross1 = new PointF();      // Point D

    /**
     * E through H mirror A through D on the corner's vertical edge, built from bezierControl2
     * instead of bezierControl.
     */
    private PointF bezierEnd = new PointF();         // Point E
    private PointF bezierControl2 = new PointF();    // Point F
    private PointF bezierVertex2 = new PointF();     // Point G
    private PointF bezierCross2 = new PointF();      // Point H
    private PointF touchPoint = new PointF();       // 触点坐标
    /**
     * Where the drag began. Slide and cover drawing measure displacement as touchPoint minus this
     * point.
     */
    private PointF dragOrigin = new PointF();       // 触点起始点坐标

    private int prevCornerX;    // 翻页角的x坐标，为0或屏幕宽度
    private int prevCornerY;    // 翻页角的y坐标，为0或屏幕高度

    /**
     * Corner chosen by updateCorner from the latest touch. The curl and slide move handlers copy
     * it into prevCornerX/Y once the drag direction is fixed, and the geometry uses that copy.
     */
    private int cornerX;
    private int cornerY;

    /**
     * updateCorner sets it: true for bottom-left (x 0, y height) or top-right (x width, y 0).
     */
    private boolean isDiagonal;         // 翻页角是否位于左下或右上

    /**
     * Copy of isDiagonal taken when the direction is fixed; the curl shadows use it to pick their
     * drawable and which side of the fold line to sit on.
     */
    private boolean fromLeft;  // 翻页开始时的isDiagonal

    /**
     * Drawing area in pixels, set by initPageBitmaps; the height excludes the bottom ad strip when
     * one is shown.
     */
    private int screenWidthValue;
    private int screenHeightValue;

    /**
     * Cover-mode edge shadow; the remaining drawables serve the curl mode.
     */
    Drawable foldShadow;
    Drawable foldShadowRight;
    Drawable foldShadowLeft;
    Drawable edgeShadowTop;
    Drawable edgeShadowBottom;
    Drawable edgeShadowRight;
    Drawable edgeShadowLeft;

    //显示上级页面的广告布局
    View stickAdView;

    //其余构造方法最终都调用此构造方法
    public BookView(Context context, AttributeSet attrs, int defStyle) {
        // All three constructors end here, so the setup below runs once per view.
        super(context, attrs, defStyle);
        // Edit mode skips resource loading; onDraw returns early in edit mode, so the missing
        // drawables are never used there.
        if (!isInEditMode()) {
            loadShadowDrawables();
        }
        bookManager = ChapterCache.getInstance(context);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        ColorMatrix cm = new ColorMatrix();
        // Each row of the 4x5 colour matrix is four channel weights plus an offset; see
        // colorFilter for what it does to a pixel.
        float[] colorMatrix = {0.55f, 0, 0, 0, 80, 0, 0.55f, 0, 0, 80, 0, 0, 0.55f, 0, 80, 0, 0, 0, 0.2f, 0};
        cm.set(colorMatrix);
        colorFilter = new ColorMatrixColorFilter(cm);
        matrix = new Matrix();
        scroller = new Scroller(getContext());
        // Without a theme, backgroundColor keeps its default of 0.
        if (ReadSettings.getTheme() != null) {
            backgroundColor = ReadSettings.getTheme().getBackgroundColor();
        }
        touchPoint.x = 0;
        touchPoint.y = 0;
        // API levels up to KITKAT_WATCH render this view into a software layer and later levels
        // into a hardware layer, each using paint as the layer paint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
        //指定字体
        if (!isInEditMode()) {
            setFontPath(ReadSettings.getSystemFontRoad(), false);
        }

        // Converts the 10 dp drag threshold to pixels, e.g. 30 px at density 3. This must run once
        // only, since it multiplies the field in place.
        minDragDistanceValue = (int) (getResources().getDisplayMetrics().density * minDragDistanceValue);
        // Bitmaps and canvases must exist before the first onDraw or prepareFlip, which paint into
        // them without null checks.
        initPageBitmaps();
    }

    public void setmCurrentChapterId(int chapterId) {
        // Only the id changes: nothing is redrawn and no listener is told, so callers follow up
        // with refreshPages or a jump method when needed.
        this.currentChapterId = chapterId;
    }

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 更新章节的文本内容，进行排版处理并缓存
     *
     * @param chapter
     */
    public void addChapter(TextChapter chapter, boolean refresh) {
        // A chapter already cached with non-blank content and an equal getWhiteScreen value is
        // left alone, with no relayout, no trim and no refresh, even when refresh is true.
        if (chapters.get(chapter.getChapterId()) != null) {
            if (!StringUtils.isBlank(chapters.get(chapter.getChapterId()).content())
                && chapters.get(chapter.getChapterId()).getWhiteScreen().equals(chapter.getWhiteScreen())) {
                return;
            }
            // Replaces the old entry so the relayout below works on the new content.
            chapters.remove(chapter.getChapterId());
            chapters.put(chapter.getChapterId(), chapter);
        } else {
            chapters.put(chapter.getChapterId(), chapter);
        }
        // Pages are laid out before trimming and before any refresh, because refreshPages and the
        // flip code read getPagesCount and getPage.
        chapter.layoutPages();
        // Clears a stale flipping flag so the next move is not checked against a finished
        // animation's direction.
        this.flipping = false;
        // 最多只缓存3章，超过时删除离新加入章节最远的一章
        if (chapters.size() > 3) {
            // Finds the smallest and largest cached ids. With {3,4,5} cached, adding 6 makes 6 the
            // max and removes 3; adding 2 makes 2 the min and removes 5. A new id that is neither
            // min nor max, such as 4 added to {1,5,9}, removes nothing.
            int mMaxChapterId = chapter.getChapterId();
            int mMinChapterId = chapter.getChapterId();
            int mLocalId2;
            for (int i = 0; i < chapters.size(); i++) {
                mLocalId2 = chapters.keyAt(i);
                if (mLocalId2 > mMaxChapterId) {
                    mMaxChapterId = mLocalId2;
                }
                if (mLocalId2 < mMinChapterId) {
                    mMinChapterId = mLocalId2;
                }
            }
            if (chapter.getChapterId() == mMinChapterId) {
                chapters.remove(mMaxChapterId);
            } else if (chapter.getChapterId() == mMaxChapterId) {
                chapters.remove(mMinChapterId);
            }
        }
        // Refresh makes the new chapter current but keeps currentPageIndex; if that index is past
        // the new chapter's last page, refreshPages draws nothing. Both listener calls report old
        // and new positions as the same values.
        if (refresh) {
            this.currentChapterId = chapter.getChapterId();
            refreshPages();
            if (pageFlipListener != null) {
                pageFlipListener.onPageChanged(currentChapterId, currentPageIndex, currentChapterId, currentPageIndex);
                pageFlipListener.onChapterChanged(chapters.get(currentChapterId));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout preview has no bitmaps or drawables, so nothing is drawn in edit mode.
        if (isInEditMode()) {
            return;
        }
        // An unknown flipMode draws nothing.
        switch (flipMode) {
            case FLIP_MODE_CURL:
                drawCurl(canvas);
                break;
            case FLIP_MODE_MOVE:
                drawSlide(canvas);
                break;
            case FLIP_MODE_COVER:
                drawCover(canvas);
                break;
            case FLIP_MODE_SCROLL:
                drawScroll(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * 平移翻页效果
     *
     * @param canvas
     */
    private void drawSlide(Canvas canvas) {
        // turnDirectionValue picks the case: 0 drags toward the next page, 1 toward the previous
        // one, and 2 shows curBitmap alone.
        Bitmap hideBitmap = null;
        Bitmap showBitmap = null;
        float rectWidth = 0;
        boolean doDraw = false;
        switch (turnDirectionValue) {
            case 0:
                doDraw = true;
                // 向左拖动翻页
                rectWidth = touchPoint.x + nextBitmap.getWidth() - dragOrigin.x;
                hideBitmap = curBitmap;
                showBitmap = nextBitmap;
                break;
            case 1:
                doDraw = true;
                // 向右拖动翻页
                rectWidth = touchPoint.x - dragOrigin.x;
                hideBitmap = nextBitmap;
                showBitmap = curBitmap;
                break;
            case 2:
                doDraw = false;
                canvas.drawBitmap(curBitmap, 0, 0, null);
                break;
            default:
                break;
        }
        if (doDraw) {
            // The same two-rectangle split serves both directions; only which bitmap plays "show"
            // and which plays "hide" changes.
            Rect showRect = new Rect(0, 0, showBitmap.getWidth() - (int) rectWidth, showBitmap.getHeight());
            Rect hideRect = new Rect((int) rectWidth, 0, showBitmap.getWidth(), showBitmap.getHeight());
            canvas.drawBitmap(showBitmap, showRect, hideRect, null);

            showRect = new Rect(hideBitmap.getWidth() - (int) rectWidth, 0, hideBitmap.getWidth(), hideBitmap.getHeight());
            hideRect = new Rect(0, 0, (int) rectWidth, hideBitmap.getHeight());
            canvas.drawBitmap(hideBitmap, showRect, hideRect, null);
        }
    }

    /**
     * 计算cornerX
     *
     * @return
     */
    private float calcCornerX() {
        // Both branches divide by bezierVertex1.y - bezierVertex2.y. The first returns the x where
        // the line through the two fold-curve midpoints crosses y = 0; computeScroll compares the
        // result with the screen edges.
        float cornerX;
        if (bezierVertex1.y > screenHeightValue / 2) {
            cornerX = (bezierVertex2.x * bezierVertex1.y - bezierVertex2.y * bezierVertex1.x) / (bezierVertex1.y - bezierVertex2.y);
        } else {
            cornerX = ((bezierVertex1.x - bezierVertex2.x) * screenWidthValue + bezierVertex2.x * bezierVertex1.y - bezierVertex2.y * bezierVertex1.x) / (bezierVertex1.y - bezierVertex2.y);
        }
        return cornerX;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // A running scroll keeps the frame loop alive: each frame moves touchPoint and posts
        // another invalidate, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            if (flipMode == FLIP_MODE_CURL) {
                // In curl mode the animation is cut short once the fold has gone fully past the
                // right or left edge; turnDirectionValue becomes 2 so the page is treated as
                // settled.
                if (scroller.getCurrX() > screenWidthValue && bezierVertex1.x > screenWidthValue) {
                    if (calcCornerX() > screenWidthValue) {
                        turnDirectionValue = 2;
                        scroller.abortAnimation();
                    }
                } else if (scroller.getCurrX() < 0 && bezierVertex1.x < 0 && calcCornerX() < 0) {
                    turnDirectionValue = 2;
                    scroller.abortAnimation();
                }
            }
            touchPoint.x = scroller.getCurrX();
            touchPoint.y = scroller.getCurrY();
            postInvalidate();
        } else {
            // The curl-mode cancel path sets pendingEndCallback, and ACTION_DOWN clears it. Until
            // then, onScrollFinished fires on each computeScroll that finds the scroller finished.
            if (pendingEndCallback) {
                if (pageFlipListener != null) {
                    pageFlipListener.onScrollFinished();
                }
            }
            // The idle branch is where a finished animation clears flipping, which the move and up
            // handlers use to filter taps during a turn.
            if (flipping) {
                flipping = false;
            }
        }
    }

    /**
     * 开启翻页动画
     *
     * @param duration
     */
    private void startFlipScroll(int duration) {
        // Slide mode jumps straight to the end with no animation.
        if (flipMode == FLIP_MODE_MOVE) {
            duration = 0;
        }
        // The down point becomes dragOrigin so drawSlide and drawCover measure the end position
        // from where the finger started.
        dragOrigin.x = downX;
        dragOrigin.y = downY;
        // Backward turns end with touchPoint.x at the right edge. In cover mode, touch 300 at
        // width 1080 scrolls 780 and fully uncovers the previous page. In slide mode, origin 100
        // and touch 300 scroll 880, so rectWidth ends at 1080.
        if (touchAction == FLIP_PREVIOUS || touchAction == FLIP_PREVIOUS_BY_CLICK) {
            int mx;
            if (flipMode == FLIP_MODE_MOVE) {
                mx = (int) (screenWidthValue - touchPoint.x + dragOrigin.x);
            } else {
                mx = (int) (screenWidthValue - touchPoint.x);
            }
            scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, 0, duration);
            invalidate();
        }

        // Forward turns in slide mode end where rectWidth is 0: origin 900 and touch 600 give dx
        // -780, so the end x is -180. Cover mode goes 10 dp further so the page edge and its
        // shadow leave the screen completely.
        if (touchAction == FLIP_NEXT_BY_CLICK || touchAction == FLIP_NEXT) {
            int mx;
            if (flipMode == FLIP_MODE_MOVE) {
                mx = -(int) (touchPoint.x + screenWidthValue - dragOrigin.x);
            } else {
                mx = -(int) (touchPoint.x + screenWidthValue - dragOrigin.x + CommonUtils.dp2px(getContext(), 10));
            }
            scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, 0, duration);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN resets the per-gesture state: last position, swipe direction, corner
            // lock and drag start.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                swipeDirection = 0;
                cornerLocked = false;
                touchDown = true;
                dragStarted = false;
                // A down within 300 ms of the last accepted down is refused, and lastClickTime is
                // not updated for it. Returning false from a down means the view gets no further
                // events for that gesture.
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    validTouch = false;
                    return false;
                } else {
                    validTouch = true;
                    lastClickTime = System.currentTimeMillis();
                }
                downX = event.getX();
                downY = event.getY();
                // The down point is recorded, but while a chapter is loading no flip is started.
                if (loading) {
                    return true;
                }
                // A new gesture cancels any pending onScrollFinished from an earlier curl cancel.
                pendingEndCallback = false;
                if (flipMode == FLIP_MODE_CURL) {
                    if (pageFlipListener != null) {
                        pageFlipListener.onFlipStart();
                    }
                } else if (flipMode == FLIP_MODE_MOVE || flipMode == FLIP_MODE_COVER) {
                    // Slide and cover modes pick the corner from the down point; curl mode waits
                    // for the first move past touchSlop.
                    updateCornerFromEvent(event);
                    if (pageFlipListener != null) {
                        pageFlipListener.onFlipStart();
                    }
                } else if (flipMode == FLIP_MODE_SCROLL) {
                    if (pageFlipListener != null) {
                        pageFlipListener.onFlipStart();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                cornerLocked = false;
                // touchDown is cleared only when a single pointer remains.
                if (event.getPointerCount() == 1) {
                    touchDown = false;
                }
                if (flipMode == FLIP_MODE_CURL) {
                    onCurlRelease(event);
                } else if (flipMode == FLIP_MODE_MOVE || flipMode == FLIP_MODE_COVER) {
                    handleSlideUp(event);
                }
                // Clearing these lets checkBookEnd notify the listener again on the next gesture
                // that hits the start or end of the book.
                prevNotified = false;
                nextNotified = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Refusing moves while loading or after the gesture was invalidated freezes the
                // current drawing until the finger lifts.
                if (loading) {
                    return false;
                }
                if (!validTouch) {
                    return false;
                }
                if (flipMode == FLIP_MODE_CURL) {
                    // The first move beyond touchSlop fixes the corner on the right edge (x =
                    // screen width), at the top or bottom by the touch's y, and records the drag
                    // direction.
                    if (!dragStarted) {
                        float deltaX = event.getX() - downX;
                        float deltaY = event.getY() - downY;
                        if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                            updateCorner(screenWidthValue, event.getY());
                            rightHalfTouch = (deltaX <= 0);
                            dragStarted = true;
                            handleCurlMove(event);
                        }
                    } else {
                        handleCurlMove(event);
                    }
                    // Jitter under 1.5 px in both axes keeps the previous direction. Only x
                    // decides the result, so a move with unchanged x counts as SWIPE_LEFT.
                    if (Math.abs(event.getX() - lastTouchX) >= 1.5 || Math.abs(event.getY() - lastTouchY) >= 1.5) {
                        if (event.getX() > lastTouchX) {
                            swipeDirection = SWIPE_RIGHT;
                        } else {
                            swipeDirection = SWIPE_LEFT;
                        }
                    }
                    // The last position is updated on every move, even small ones, so the 1.5 px
                    // test compares consecutive events.
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else if (flipMode == FLIP_MODE_MOVE || flipMode == FLIP_MODE_COVER) {
                    handleSlideMove(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel drops any classified action and revalidates so the next gesture starts
                // fresh, but leaves the drawn position unchanged.
                touchAction = -1;
                cornerLocked = false;
                validTouch = true;
                if (event.getPointerCount() == 1) {
                    touchDown = false;
                }
                prevNotified = false;
                nextNotified = false;
                break;

            default:
                break;
        }
        // Every event that gets here is consumed.
        return true;
    }

    private boolean updateCornerFromEvent(MotionEvent event) {
        // Always returns true; it exists to set the corner from an event's coordinates.
        updateCorner(event.getX(), event.getY());
        return true;
    }

    private boolean handleSlideMove(MotionEvent event) {
        // While a turn is still marked flipping and this gesture has no action yet, dragging
        // against that turn's direction invalidates the whole gesture.
        if (flipping) {
            if (turnDirectionValue == 0
                    && event.getX() - downX > 0 && touchAction == -1) {
                validTouch = false;
                return false;
            }

            if (turnDirectionValue == 1
                    && event.getX() - downX < 0 && touchAction == -1) {
                validTouch = false;
                return false;
            }
        }
        // Moves closer than minDragDistanceValue to the down point are ignored and do not classify
        // the gesture.
        if (Math.abs(downX - event.getX()) < minDragDistanceValue) {
            return false;
        }
        flipping = false;
        // The touchAction == -1 checks make classification happen once per gesture: the first move
        // past the threshold fixes next or previous, and later moves only move the page.
        if ((downX - event.getX() >= minDragDistanceValue) && touchAction == -1) {
            dragOrigin.x = downX;
            dragOrigin.y = downY;
            touchAction = FLIP_NEXT;
            turnDirectionValue = 0;
            // prepareFlip paints both bitmaps. A running animation is stopped only when the flip
            // can go ahead, so a refused flip leaves the old animation alone.
            canFlip = prepareFlip();
            if (canFlip) {
                abortScroll();
            }
        }
        if ((event.getX() - downX >= minDragDistanceValue) && touchAction == -1) {
            dragOrigin.x = downX;
            dragOrigin.y = downY;
            touchAction = FLIP_PREVIOUS;
            turnDirectionValue = 1;
            canFlip = prepareFlip();
            if (canFlip) {
                abortScroll();
            }
        }

        // At the first page of the book going back, or the last page going forward, the gesture is
        // invalidated; checkBookEnd has already told the listener.
        if (!checkBookEnd()) {
            validTouch = false;
            touchAction = -1;
            return false;
        } else if (!canFlip) {
            validTouch = false;
            touchAction = -1;
            return false;
        }
        // touchPoint follows the finger only after classification succeeds; drawSlide and
        // drawCover read it.
        if ((Math.abs(event.getX() - downX) >= minDragDistanceValue) && canFlip) {
            touchPoint.x = event.getX();
            touchPoint.y = event.getY();
            invalidate();
        }

        return true;
    }

    private boolean handleSlideUp(MotionEvent event) {
        //点击不放手移动到中间，直接取消翻页
        if (!validTouch) {
            validTouch = true;
            return false;
        }
        // While a turn is still marked flipping, a tap counts only if it lands in the outer third
        // for the same direction: the right third for next, the left third for previous.
        if (flipping) {
            if (turnDirectionValue == 0
                    && touchAction == -1 && downX <= getWidth() * 2 / 3) {
                return false;
            } else if (turnDirectionValue == 1
                    && touchAction == -1 && downX >= getWidth() / 3) {
                return false;
            }
        }
        // No drag was classified, so the gesture is a tap.
        if (touchAction == -1) {
            // 点中付费按钮区域时，交给付费监听处理
            if (ChargeManager.getInstance().needsPayment(getCurrentChapter())) {
                int screenWidth = CommonUtils.getScreenWidth(HMApp.getInstance());
                int screenHeight = CommonUtils.getScreenHeight(HMApp.getInstance());
                int buttonHeight = CommonUtils.dp2px(HMApp.getInstance(), 44);
                int buttonWidth = CommonUtils.dp2px(HMApp.getInstance(), 150);
                int marginSpace = CommonUtils.dp2px(HMApp.getInstance(), 26);
                float screenX = event.getX();
                float screenY = event.getY();
                float x1 = (screenWidth - buttonWidth) / 2;
                float y1 = screenHeight / 2 + marginSpace;
                if (screenX > x1 && screenX < buttonWidth + x1 && screenY > y1 && screenY < buttonHeight + y1) {
                    if (payButtonListener != null) {
                        payButtonListener.onPayClick(getCurrentChapter());
                    }
                    return false;
                }
            }
            // Tap zones are thirds of the view width. At 1080 px, x <= 360 goes back, 360 < x <
            // 720 is the centre, and x >= 720 goes forward. A loading chapter blocks only the two
            // turning zones.
            if (downX <= getWidth() / 3) {
                //loading data
                if (loading) {
                    return false;
                }
                touchAction = FLIP_PREVIOUS_BY_CLICK;
                turnDirectionValue = 1;
            } else if (getWidth() / 3 < downX && downX < getWidth() * 2 / 3) {
                touchAction = FLIP_CENTER_CLICK;
            } else {
                //loading data
                if (loading) {
                    return false;
                }
                touchAction = FLIP_NEXT_BY_CLICK;
                turnDirectionValue = 0;
            }
        }

        // A drag release either commits or springs back. Committing calls advancePage before the
        // animation, since prepareFlip has already painted both bitmaps from the old position.
        if ((touchAction == FLIP_NEXT || touchAction == FLIP_PREVIOUS) && checkBookEnd()) {
            if (shouldCompleteFlip(event)) {
                flipping = true;
                advancePage();
                startFlipScroll(600);
            } else {
                // Springing back from a forward drag scrolls touchPoint back to dragOrigin, where
                // drawCover and drawSlide show the current page in full.
                if (touchAction == FLIP_NEXT) {
                    int mx = (int) (dragOrigin.x - touchPoint.x);
                    int my = (int) (dragOrigin.y - touchPoint.y);
                    scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, my, 600);
                } else if (touchAction == FLIP_PREVIOUS) {
                    // Springing back from a backward drag scrolls touchPoint to (0,0), which
                    // leaves the previous page fully hidden at the left edge.
                    int mx = (int) (-touchPoint.x);
                    int my = (int) (-touchPoint.y);
                    scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, my, 600);
                }
                invalidate();
            }
        }

        // A tap had no move to prepare the bitmaps, so prepareFlip runs here. The animation starts
        // from the release point.
        if ((touchAction == FLIP_PREVIOUS_BY_CLICK || touchAction == FLIP_NEXT_BY_CLICK) && checkBookEnd()) {
            dragOrigin.x = downX;
            dragOrigin.y = downY;
            canFlip = prepareFlip();
            if (canFlip) {
                abortScroll();
                flipping = true;
                advancePage();
                touchPoint.x = event.getX();
                touchPoint.y = event.getY();
                startFlipScroll(600);
            }
        }

        // 点击中间区域
        if (touchAction == FLIP_CENTER_CLICK && pageFlipListener != null && scroller.isFinished()) {
            resetFlipState();
            pageFlipListener.onFlipEnd();
        }
        // Clearing the action here lets the next gesture classify itself from scratch.
        touchAction = -1;
        return true;
    }

    /**
     * 重置翻页的坐标和方向
     */
    private void resetFlipState() {
        // Direction 0 with dragOrigin.x equal to the width and touchPoint.x 0 makes drawCover's
        // clip width 1080 - (1080 - 0) = 0. The current page is then hidden and nextBitmap is
        // shown in full.
        turnDirectionValue = 0;
        prevCornerY = 0;
        prevCornerX = 0;
        cornerY = 0;
        cornerX = 0;
        touchPoint.y = 0;
        touchPoint.x = 0;
        dragOrigin.y = 0;
        dragOrigin.x = 0;
        if (flipMode == FLIP_MODE_MOVE || flipMode == FLIP_MODE_COVER) {
            dragOrigin.x = screenWidthValue;
        }
    }

    private boolean handleCurlMove(MotionEvent event) {
        // Mirrors handleSlideMove, and also records the corner and its diagonal flag when the
        // direction is fixed.
        if (flipping) {
            if (turnDirectionValue == 0
                    && event.getX() - downX > 0 && touchAction == -1) {
                validTouch = false;
                return false;
            }

            if (turnDirectionValue == 1
                    && event.getX() - downX < 0 && touchAction == -1) {
                validTouch = false;
                return false;
            }
        }
        if (Math.abs(downX - event.getX()) < minDragDistanceValue) {
            return false;
        }
        flipping = false;
        // The corner from updateCorner is frozen into prevCornerX/Y together with fromLeft, so
        // later corner updates do not move the fold during this drag.
        if ((downX - event.getX() >= minDragDistanceValue) && touchAction == -1) {
            dragOrigin.x = downX;
            dragOrigin.y = downY;
            prevCornerX = cornerX;
            prevCornerY = cornerY;
            fromLeft = isDiagonal;
            touchAction = FLIP_NEXT;
            turnDirectionValue = 0;
            canFlip = prepareFlip();
            if (canFlip) {
                abortScroll();
            }
        }
        if ((event.getX() - downX >= minDragDistanceValue) && touchAction == -1) {
            dragOrigin.x = downX;
            dragOrigin.y = downY;
            prevCornerX = cornerX;
            prevCornerY = cornerY;
            fromLeft = isDiagonal;
            touchAction = FLIP_PREVIOUS;
            turnDirectionValue = 1;
            canFlip = prepareFlip();
            if (canFlip) {
                abortScroll();
            }
        }

        // If the turn is refused before any drag was drawn (touchPoint still near the origin), the
        // corner is reset to (0,0) and the view is redrawn without a fold.
        if (!checkBookEnd()) {
            // 触点仍在原点时，恢复初始状态
            boolean resetCorner = Math.abs(touchPoint.x) < 1.0F && Math.abs(touchPoint.y) < 1.0F;
            if (resetCorner) {
                updateCorner(0, 0);
                prevCornerY = 0;
                prevCornerX = 0;
                rightHalfTouch = false;
            }
            validTouch = false;
            touchAction = -1;
            if (resetCorner) {
                invalidate();
            }
            return false;
        } else if (!canFlip) {
            validTouch = false;
            touchAction = -1;
            return false;
        }
        // The y is clamped to 1..height-1 because the corner's y is 0 or the height. A touch on
        // that row makes midY equal prevCornerY, and calcCurlGeometry divides by their difference.
        if (Math.abs(event.getX() - downX) >= minDragDistanceValue) {
            touchPoint.x = event.getX();
            if (!cornerLocked) {
                touchPoint.y = event.getY();
                if (touchPoint.y <= 0) {
                    touchPoint.y = 1;
                } else if (touchPoint.y >= screenHeightValue) {
                    touchPoint.y = screenHeightValue - 1;
                }
                // 从屏幕中部或左半边开始拖动时，触点固定到顶部或底部
                if (downY > screenHeightValue / 4 && downY < screenHeightValue * 3 / 4 || downX <= screenWidthValue / 2) {
                    if (event.getY() < screenHeightValue / 2) {
                        touchPoint.y = 1;
                    } else {
                        touchPoint.y = screenHeightValue - 1;
                    }
                    cornerLocked = true;
                }
            }
            invalidate();
        }
        return true;
    }

    private boolean onCurlRelease(MotionEvent event) {
        // Same tap, pay-button and zone logic as handleSlideUp. Here the pay-button check also
        // requires the charge switch to equal 1.
        if (!validTouch) {
            validTouch = true;
            return false;
        }
        if (flipping) {
            if (turnDirectionValue == 0
                    && touchAction == -1 && downX <= getWidth() * 2 / 3) {
                return false;
            } else if (turnDirectionValue == 1
                    && touchAction == -1 && downX >= getWidth() / 3) {
                return false;
            }
        }
        if (touchAction == -1) {
            // 点中付费按钮区域时，交给付费监听处理
            if (AppConfig.getConfig().getChargeSwitch() == 1
                    && ChargeManager.getInstance().needsPayment(getCurrentChapter())) {
                int screenWidth = CommonUtils.getScreenWidth(HMApp.getInstance());
                int screenHeight = CommonUtils.getScreenHeight(HMApp.getInstance());
                int buttonHeight = CommonUtils.dp2px(HMApp.getInstance(), 44);
                int buttonWidth = CommonUtils.dp2px(HMApp.getInstance(), 150);
                int marginSpace = CommonUtils.dp2px(HMApp.getInstance(), 26);
                float screenX = event.getX();
                float screenY = event.getY();
                float x1 = (screenWidth - buttonWidth) / 2;
                float y1 = screenHeight / 2 + marginSpace;
                if (screenX > x1 && screenX < buttonWidth + x1 && screenY > y1 && screenY < buttonHeight + y1) {
                    if (payButtonListener != null) {
                        payButtonListener.onPayClick(getCurrentChapter());
                    }
                    return false;
                }
            }
            if (downX <= getWidth() / 3) {
                //loading data
                if (loading) {
                    return false;
                }
                touchAction = FLIP_PREVIOUS_BY_CLICK;
                turnDirectionValue = 1;
            } else if (getWidth() / 3 < downX && downX < getWidth() * 2 / 3) {
                touchAction = FLIP_CENTER_CLICK;
            } else {
                //loading data
                if (loading) {
                    return false;
                }
                touchAction = FLIP_NEXT_BY_CLICK;
                turnDirectionValue = 0;
            }
        }

        if ((touchAction == FLIP_NEXT || touchAction == FLIP_PREVIOUS) && checkBookEnd()) {
            if (shouldCompleteFlip(event)) {
                flipping = true;
                advancePage();
                startFlipAnimation(FLIP_ANIMATION_DURATION, event);
            } else {
                // A cancelled curl sets pendingEndCallback so the listener's onScrollFinished
                // fires once the spring-back ends.
                pendingEndCallback = true;
                if (touchAction == FLIP_NEXT) {
                    // A forward drag collapses back into its corner, stopping 1 px short on each
                    // axis. With corner (1080,1920) and touch (500,1000), the scroll ends at
                    // (1079,1919).
                    scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, (int) (prevCornerX - touchPoint.x - 1), (int) (prevCornerY - touchPoint.y - 1), FLIP_ANIMATION_DURATION);
                } else {
                    // A backward drag is pushed two screen widths to the left while y returns
                    // toward the corner row.
                    int mx = -screenWidthValue * 2;
                    scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, (int) (prevCornerY - touchPoint.y - 1), FLIP_ANIMATION_DURATION);
                }
                invalidate();
            }
        }

        if ((touchAction == FLIP_PREVIOUS_BY_CLICK || touchAction == FLIP_NEXT_BY_CLICK) && checkBookEnd()) {
            dragOrigin.x = downX;
            dragOrigin.y = downY;
            // Here flipping is set before prepareFlip, so it stays true even when the flip is
            // refused.
            flipping = true;
            canFlip = prepareFlip();
            if (canFlip) {
                abortScroll();
                advancePage();
                touchPoint.x = event.getX();
                touchPoint.y = event.getY();
                startFlipAnimation(FLIP_ANIMATION_DURATION, event);
            }
        }

        // 点击中间区域
        if (touchAction == FLIP_CENTER_CLICK && pageFlipListener != null && scroller.isFinished()) {
            resetFlipState();
            pageFlipListener.onFlipEnd();
        }
        touchAction = -1;
        return true;
    }

    /**
     * 翻页前的数据准备
     */
    private boolean prepareFlip() {
        // An empty cache means there is nothing to paint, so no flip can start.
        try {
            if (chapters.size() == 0) {
                return false;
            }
            TextChapter chapter = chapters.get(currentChapterId);
            // The current page is painted into curCanvas; the chapter's last page also gets the
            // sticky ad view. An index past the end skips painting.
            if (chapter != null && currentPageIndex <= chapter.getPagesCount() - 1) {
                if (currentPageIndex < chapter.getPagesCount() - 1) {
                    PageLayoutManager.getInstance().drawPage(chapter.getPage(currentPageIndex), curCanvas, backBitmap, null);
                } else {
                    PageLayoutManager.getInstance().drawPage(chapter.getPage(currentPageIndex), curCanvas, backBitmap, stickAdView);
                }
                curText = chapter.getPage(currentPageIndex).toString();
            }
            // The direction comes from touchAction, so callers must set it before calling
            // prepareFlip.
            if (touchAction == FLIP_PREVIOUS || touchAction == FLIP_PREVIOUS_BY_CLICK) {
                return renderPrevPage();
            } else {
                return renderNextPage();
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
        return false;
    }

    //执行翻到上页
    private boolean renderPrevPage() {
        TextChapter chapter = chapters.get(currentChapterId);
        // 如果是在当前章翻到上一页
        if (currentPageIndex > 0 && chapter != null) {
            int pageIndex = currentPageIndex - 1;
            PageLayoutManager.getInstance().drawPage(chapter.getPage(pageIndex), nextCanvas, backBitmap, null);
            nextText = chapter.getPage(pageIndex).toString();
        } else {
            // 如果是当前章第一页翻到上一章，而之前已打开过上章则会有值
            int chapterId = TextChapterManager.getInstance().getPreChapterId(book.getBookId(), currentChapterId);
            TextChapter prevChapter = chapters.get(chapterId);
            if (prevChapter != null) {
                int index = prevChapter.getPagesCount();
                //下一页加载为上一章的最后一页，添加广告
                PageLayoutManager.getInstance().drawPage(prevChapter.getPage(index - 1), nextCanvas, backBitmap, stickAdView);
                nextText = prevChapter.getPage(index - 1).toString();
            }
            if (pageFlipListener != null) {
                pageFlipListener.onPrevChapter(chapterId);
            }
        }
        return true;
    }

    //执行翻到下页
    private boolean renderNextPage() {
        TextChapter chapter = chapters.get(currentChapterId);
        boolean result;
        // 如果是在当前章正常翻页
        if (chapter != null && currentPageIndex < chapter.getPagesCount() - 1) {
            int pageIndex = currentPageIndex + 1;
            if (pageIndex == chapter.getPagesCount() - 1) {
                PageLayoutManager.getInstance().drawPage(chapter.getPage(pageIndex), nextCanvas, backBitmap, stickAdView);
            } else {
                PageLayoutManager.getInstance().drawPage(chapter.getPage(pageIndex), nextCanvas, backBitmap, null);
            }
            nextText = chapter.getPage(pageIndex).toString();
            // 下一章已缓存但内容为空且有网络时，重新加载下一章
            int chapterId = TextChapterManager.getInstance().getNextChapterId(book.getBookId(), currentChapterId);
            if (chapters.get(chapterId) != null) {
                TextChapter nextChapter = chapters.get(chapterId);
                if (StringUtils.isBlank(nextChapter.content()) && IflyHelper.isConnectNetwork(HMApp.getInstance())) {
                    int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), nextChapter.getChapterId());
                    bookManager.fetchChapter(book.getBookId(), book.getContentId(), nextChapter.getChapterId(), book.isVt9Book(), "", chapterIndex, this);
                }
            }
            result = true;
        } else {
            // 当前章就一页或最后一页翻到下一章
            int chapterId = TextChapterManager.getInstance().getNextChapterId(book.getBookId(), currentChapterId);
            if (chapters.get(chapterId) != null) {
                TextChapter nextChapter = chapters.get(chapterId);
                if (nextChapter != null) {
                    PageLayoutManager.getInstance().drawPage(nextChapter.getPage(0), nextCanvas, backBitmap, null);
                    nextText = nextChapter.getPage(0).toString();
                }
                result = true;
            } else {
                result = false;
            }
            if (pageFlipListener != null) {
                pageFlipListener.onNextChapter(chapterId);
            }
        }
        return result;
    }

    /**
     * 绘制书籍卷页效果
     *
     * @param canvas
     */
    private void drawCurl(Canvas canvas) {
        // Geometry comes first. drawPageClip must run before the other steps, because they clip to
        // the pagePath it builds.
        calcCurlGeometry();
        // One bitmap is drawn flat as the base and the other is drawn in the area behind the fold;
        // the flap then shows the base bitmap mirrored. rightHalfTouch decides which bitmap plays
        // which role.
        if (rightHalfTouch) {
            drawPageClip(canvas, curBitmap);
            drawFoldBack(canvas, nextBitmap);
            drawEdgeShadows(canvas);
            drawFoldShadow(canvas, curBitmap);
        } else {
            drawPageClip(canvas, nextBitmap);
            drawFoldBack(canvas, curBitmap);
            drawEdgeShadows(canvas);
            drawFoldShadow(canvas, nextBitmap);
        }
    }

    /**
     * 更新翻书角落坐标
     *
     * @param touchX
     * @param touchY
     */
    private void updateCorner(float touchX, float touchY) {
        // Each axis snaps to the nearer edge. With a 1080x1920 area, (1080,500) gives corner
        // (1080,0) with isDiagonal true, and (1080,1500) gives (1080,1920) with isDiagonal false.
        cornerX = touchX <= screenWidthValue / 2 ? 0 : screenWidthValue;
        cornerY = touchY <= screenHeightValue / 2 ? 0 : screenHeightValue;
        isDiagonal = cornerX == 0 && cornerY == screenHeightValue
                || cornerX == screenWidthValue && cornerY == 0;
    }

    /**
     * 获取AB直线与CD直线的交点坐标
     *
     * @param p1 AB直线的点A
     * @param p2 AB直线的点B
     * @param p3 CD直线的点C
     * @param p4 CD直线的点D
     * @return 交点坐标
     */
    private PointF intersectLines(PointF p1, PointF p2, PointF p3, PointF p4) {
        // Writes each line as y = slope * x + offset, where offset = (x1*y2 - x2*y1)/(x1 - x2),
        // and solves the pair. The maths is in floats, so vertical or parallel lines give infinite
        // or NaN coordinates instead of throwing.
        PointF point = new PointF();
        float slope1 = (p2.y - p1.y) / (p2.x - p1.x);
        float offset1 = (p1.x * p2.y - p2.x * p1.y) / (p1.x - p2.x);
        float slope2 = (p4.y - p3.y) / (p4.x - p3.x);
        point.x = ((p3.x * p4.y - p4.x * p3.y) / (p3.x - p4.x) - offset1) / (slope1 - slope2);
        point.y = slope1 * point.x + offset1;
        return point;
    }

    private void calcCurlGeometry() {
        // The fold line is the perpendicular bisector of the segment from touchPoint to the
        // corner; midX/midY is that segment's midpoint.
        midX = (touchPoint.x + prevCornerX) / 2;
        midY = (touchPoint.y + prevCornerY) / 2;

        // bezierControl is where the bisector meets the corner's horizontal edge, and
        // bezierControl2 is where it meets the vertical edge. With corner (1080,1920) and touch
        // (680,1520), the midpoint is (880,1720), control.x = 880 - 200²/200 = 680 and control2.y
        // = 1520.
        bezierControl.x = midX - ((prevCornerY - midY) * (prevCornerY - midY) / (prevCornerX - midX));
        bezierControl.y = prevCornerY;

        bezierControl2.x = prevCornerX;
        bezierControl2.y = midY - ((prevCornerX - midX) * (prevCornerX - midX) / (prevCornerY - midY));

        // The curve starts half the corner-to-control distance beyond the control point; in the
        // example that is 680 - 400/2 = 480.
        bezierStart.x = bezierControl.x - ((prevCornerX - bezierControl.x) / 2);
        bezierStart.y = prevCornerY;

        // 起始点超出屏幕时，按比例收回触点
        if (touchPoint.x > 0 && touchPoint.x < screenWidthValue) {
            if (bezierStart.x < 0 || bezierStart.x > screenWidthValue) {
                if (bezierStart.x < 0)
                    bezierStart.x = screenWidthValue - bezierStart.x;

                float f1 = Math.abs(prevCornerX - touchPoint.x);
                float f2 = screenWidthValue * f1 / bezierStart.x;
                touchPoint.x = Math.abs(prevCornerX - f2);

                float f3 = Math.abs(prevCornerX - touchPoint.x) * Math.abs(prevCornerY - touchPoint.y) / f1;
                touchPoint.y = Math.abs(prevCornerY - f3);

                midX = (touchPoint.x + prevCornerX) / 2;
                midY = (touchPoint.y + prevCornerY) / 2;

                bezierControl.x = midX - ((prevCornerY - midY) * (prevCornerY - midY) / (prevCornerX - midX));
                bezierControl.y = prevCornerY;

                bezierControl2.x = prevCornerX;
                bezierControl2.y = midY - ((prevCornerX - midX) * (prevCornerX - midX) / (prevCornerY - midY));

                bezierStart.x = bezierControl.x - ((prevCornerX - bezierControl.x) / 2);
            }
        }

        // bezierEnd mirrors bezierStart on the vertical edge; in the example it is 1520 - 400/2 =
        // 1320.
        bezierEnd.x = prevCornerX;
        bezierEnd.y = bezierControl2.y - ((prevCornerY - bezierControl2.y) / 2);

        // dragDistance sizes the fold-back shadow; the example gives hypot(400,400) ≈ 566.
        dragDistance = (float) Math.hypot(touchPoint.x - prevCornerX, touchPoint.y - prevCornerY);

        bezierCross1 = intersectLines(touchPoint, bezierControl, bezierStart, bezierEnd);
        bezierCross2 = intersectLines(touchPoint, bezierControl2, bezierStart, bezierEnd);

        // Each vertex is the t = 0.5 point of its quadratic curve, (P0 + 2*P1 + P2)/4; the
        // back-face and flap polygons use these points.
        bezierVertex1.x = (bezierStart.x + bezierControl.x * 2 + bezierCross1.x) / 4;
        bezierVertex1.y = (bezierControl.y * 2 + bezierStart.y + bezierCross1.y) / 4;

        bezierVertex2.x = (bezierEnd.x + bezierControl2.x * 2 + bezierCross2.x) / 4;
        bezierVertex2.y = (bezierControl2.y * 2 + bezierEnd.y + bezierCross2.y) / 4;
    }

    /**
     * 绘制当前页（即下一页翻到当前页区域都是下一页）
     *
     * @param canvas
     * @param bitmap
     */
    private void drawPageClip(Canvas canvas, Bitmap bitmap) {
        // The closed path runs start, curve to cross1, touch point, cross2, curve to end, then
        // corner. It encloses the part of the page lifted away from its place. The bitmap itself
        // is drawn over the whole view.
        pagePath.reset();
        pagePath.moveTo(bezierStart.x, bezierStart.y);
        pagePath.quadTo(bezierControl.x, bezierControl.y, bezierCross1.x, bezierCross1.y);
        pagePath.lineTo(touchPoint.x, touchPoint.y);
        pagePath.lineTo(bezierCross2.x, bezierCross2.y);
        pagePath.quadTo(bezierControl2.x, bezierControl2.y, bezierEnd.x, bezierEnd.y);
        pagePath.lineTo(prevCornerX, prevCornerY);
        pagePath.close();

        canvas.save();
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * 绘制撕开页背面的内容（即当前页翻到下一页翻过来的区域都是当前页的内容，只是位置不会对应）
     *
     * @param canvas
     * @param bitmap
     */
    private void drawFoldBack(Canvas canvas, Bitmap bitmap) {
        // Polygon from the start through both curve midpoints and the end to the corner.
        // Intersected with pagePath, it gives the area uncovered by the lift, where the other page
        // shows.
        shadowPath.reset();
        shadowPath.moveTo(bezierStart.x, bezierStart.y);
        shadowPath.lineTo(bezierVertex1.x, bezierVertex1.y);
        shadowPath.lineTo(bezierVertex2.x, bezierVertex2.y);
        shadowPath.lineTo(bezierEnd.x, bezierEnd.y);
        shadowPath.lineTo(prevCornerX, prevCornerY);
        shadowPath.close();

        // Angle of the fold line in degrees. In the example, atan2(680-1080, 1520-1920) gives
        // -135, and the shadow strip is rotated by it about bezierStart.
        rotation = (float) Math.toDegrees(Math.atan2(bezierControl.x - prevCornerX, bezierControl2.y - prevCornerY));
        int leftx;
        int rightx;
        Drawable drawable;
        // The strip is a quarter of dragDistance wide (about 141 px in the example), placed on the
        // side of bezierStart given by fromLeft, and as tall as the screen diagonal so it covers
        // any fold length.
        if (fromLeft) {
            leftx = (int) (bezierStart.x);
            rightx = (int) (bezierStart.x + dragDistance / 4);
            drawable = foldShadowRight;
        } else {
            leftx = (int) (bezierStart.x - dragDistance / 4);
            rightx = (int) bezierStart.x;
            drawable = foldShadowLeft;
        }

        canvas.save();
        canvas.clipPath(pagePath);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.rotate(rotation, bezierStart.x, bezierStart.y);

        drawable.setBounds(leftx, (int) bezierStart.y, rightx, (int) (diagonal + bezierStart.y));
        // 画上当前页翻到下一页的阴影
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 画翻起页边缘的阴影
     *
     * @param canvas
     */
    private void drawEdgeShadows(Canvas canvas) {
        double degree;

        if (fromLeft) {
            // The angle sets the direction of a point about 21.21 px (15*√2) from the touch point;
            // both edge-shadow quadrilaterals share that point as their outer tip.
            degree = Math.PI / 4 - Math.atan2(bezierControl.y - touchPoint.y, touchPoint.x - bezierControl.x);
        } else {
            degree = Math.PI / 4 - Math.atan2(touchPoint.y - bezierControl.y, touchPoint.x - bezierControl.x);
        }

        // 阴影宽度
        float lineThickness = 15;
        // 阴影偏移距离，约为 15 * 1.414
        double d1 = Math.cos(degree) * 21.209999999999997;
        double d2 = Math.sin(degree) * 21.209999999999997;
        float x = (float) (d1 + touchPoint.x);
        float y;
        if (fromLeft)
            y = (float) (d2 + touchPoint.y);
        else
            y = (float) (touchPoint.y - d2);

        // 翻页上端阴影
        shadowPath.reset();
        shadowPath.moveTo(x, y);
        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(bezierControl.x, bezierControl.y);
        shadowPath.lineTo(bezierStart.x, bezierStart.y);
        shadowPath.close();

        canvas.save();
        // Intersecting the XOR of pagePath with the quadrilateral keeps the shadow outside the
        // lifted region, on the page beneath the flap's edge.
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);

        int leftx;
        int rightx;
        Drawable drawable;
        // The top-edge strip is 15 px wide at bezierControl and is rotated to run along the line
        // from bezierControl to the touch point.
        if (fromLeft) {
            leftx = (int) bezierControl.x;
            rightx = (int) bezierControl.x + (int) lineThickness;
            drawable = edgeShadowRight;
        } else {
            leftx = (int) (bezierControl.x - lineThickness);
            rightx = (int) bezierControl.x + 1;
            drawable = edgeShadowLeft;
        }
        float rotateDegrees = (float) Math.toDegrees(Math.atan2(touchPoint.x - bezierControl.x, bezierControl.y - touchPoint.y));
        canvas.rotate(rotateDegrees, bezierControl.x, bezierControl.y);
        drawable.setBounds(leftx, (int) (bezierControl.y - diagonal), rightx, (int) (bezierControl.y));

        drawable.draw(canvas);
        canvas.restore();

        // 翻页侧端阴影
        shadowPath.reset();
        shadowPath.moveTo(x, y);
        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(bezierControl2.x, bezierControl2.y);
        shadowPath.lineTo(bezierEnd.x, bezierEnd.y);
        shadowPath.close();

        // Same method for the side edge, using bezierControl2 and bezierEnd.
        canvas.save();
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);

        int topy;
        int bottomy;
        if (fromLeft) {
            topy = (int) bezierControl2.y;
            bottomy = (int) (bezierControl2.y + lineThickness);
            drawable = edgeShadowBottom;
        } else {
            topy = (int) (bezierControl2.y - lineThickness);
            bottomy = (int) (bezierControl2.y + 1);
            drawable = edgeShadowTop;
        }
        rotateDegrees = (float) Math.toDegrees(Math.atan2(bezierControl2.y - touchPoint.y, bezierControl2.x - touchPoint.x));
        canvas.rotate(rotateDegrees, bezierControl2.x, bezierControl2.y);
        // The strip is as long as the diagonal and ends at bezierControl2.x. When bezierControl2
        // is farther than the diagonal from the origin, with a negative y measured from the
        // bottom, the strip is shifted left by that distance.
        float offsetY = bezierControl2.y < 0 ? bezierControl2.y - screenHeightValue : bezierControl2.y;
        int hypotenuse = (int) Math.hypot(bezierControl2.x, offsetY);
        if (hypotenuse > diagonal) {
            drawable.setBounds((int) (bezierControl2.x - lineThickness) - hypotenuse, topy, (int) (bezierControl2.x + diagonal) - hypotenuse, bottomy);
        } else {
            drawable.setBounds((int) (bezierControl2.x - diagonal), topy, (int) (bezierControl2.x), bottomy);
        }
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 画页折阴影效果
     *
     * @param canvas
     */
    private void drawFoldShadow(Canvas canvas, Bitmap foldBitmap) {
        int leftx;
        int rightx;
        Drawable drawable;

        // The crease shadow's width is the smaller of half the start-to-control and half the
        // end-to-control2 distances; the example gives min(100, 100) = 100.
        float shadowWidth = Math.min(Math.abs((bezierStart.x + bezierControl.x) / 2 - bezierControl.x), Math.abs((bezierEnd.y + bezierControl2.y) / 2 - bezierControl2.y));
        shadowPath.reset();
        // This polygon is the flap: the back of the turned page, between the curve midpoints, the
        // crossing points and the touch point.
        shadowPath.moveTo(bezierVertex2.x, bezierVertex2.y);
        shadowPath.lineTo(bezierVertex1.x, bezierVertex1.y);
        shadowPath.lineTo(bezierCross1.x, bezierCross1.y);
        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(bezierCross2.x, bezierCross2.y);
        shadowPath.close();
        if (fromLeft) {
            leftx = (int) (bezierStart.x);
            rightx = (int) (shadowWidth + bezierStart.x) - 10;
            drawable = foldShadowLeft;
        } else {
            leftx = (int) (bezierStart.x - shadowWidth - 1) - 10;
            rightx = (int) (bezierStart.x + 1);
            drawable = foldShadowRight;
        }

        canvas.save();
        canvas.clipPath(pagePath);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        //绘制背页图像
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
        // The matrix reflects the page across the fold line. In the example, sin = 400/566 ≈ 0.707
        // and cos ≈ -0.707, giving entries [0, -1; -1, 0], a mirror across the line y = -x through
        // bezierControl. The pre- and post-translations put the mirror's axis through
        // bezierControl.
        float hypotenuse = (float) Math.hypot(prevCornerX - bezierControl.x, bezierControl2.y - prevCornerY);
        float ctcSin = (prevCornerX - bezierControl.x) / hypotenuse;
        float ctcCos = (bezierControl2.y - prevCornerY) / hypotenuse;
        shadowMatrixValues[0] = 1 - 2 * ctcCos * ctcCos;
        shadowMatrixValues[1] = ctcCos * (2 * ctcSin);
        shadowMatrixValues[3] = shadowMatrixValues[1];
        shadowMatrixValues[4] = 1 - ctcSin * (2 * ctcSin);

        matrix.reset();
        matrix.setValues(shadowMatrixValues);
        matrix.preTranslate(-bezierControl.x, -bezierControl.y);
        matrix.postTranslate(bezierControl.x, bezierControl.y);
        canvas.drawBitmap(foldBitmap, matrix, null);
        // 用背景色填充
        canvas.drawColor(this.backgroundColor);
        if (paint != null) {
            paint.setColorFilter(null);
        }
        // The crease shadow is rotated to lie along the fold line, anchored at bezierStart.
        canvas.rotate(rotation, bezierStart.x, bezierStart.y);

        drawable.setBounds(leftx, (int) bezierStart.y, rightx, (int) (bezierStart.y + diagonal));
        //画上折痕阴影
        drawable.draw(canvas);
        canvas.restore();
    }

    private void drawCover(Canvas canvas) {
        int left;

        // dragDistance is horizontal-only in cover mode.
        dragDistance = Math.abs(touchPoint.x - prevCornerX);
        // Going back, the previous page in nextBitmap slides over the current page from the left.
        // With touch 300 it is drawn at x -780 and clipped to 0..300, with a 20 dp shadow to its
        // right.
        if (turnDirectionValue == 1) {
            // 拖动翻向上一页
            canvas.drawBitmap(curBitmap, 0, 0, null);
            pagePath.reset();
            pagePath.moveTo(0, 0);
            pagePath.lineTo(touchPoint.x, 0);
            pagePath.lineTo(touchPoint.x, nextBitmap.getHeight());
            pagePath.lineTo(0, nextBitmap.getHeight());
            pagePath.close();
            canvas.save();
            canvas.clipPath(pagePath);
            canvas.drawBitmap(nextBitmap, touchPoint.x - nextBitmap.getWidth(), 0, null);
            canvas.restore();
            left = (int) (touchPoint.x + CommonUtils.dp2px(getContext(), 20));
            // 与当前左侧图片紧接显示
            foldShadow.setBounds((int) touchPoint.x, 0, left, nextBitmap.getHeight());
            foldShadow.draw(canvas);
        }
        // Going forward, the next page stays still and the current page slides off to the left.
        // With origin 900 and touch 600 it is drawn at x -300 and clipped to 0..780; the shadow
        // starts at 780.
        if (turnDirectionValue == 0) {
            // 拖动翻向下一页
            canvas.save();
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.restore();
            pagePath.reset();
            pagePath.moveTo(0, 0);
            pagePath.lineTo(curBitmap.getWidth() - (dragOrigin.x - touchPoint.x), 0);
            pagePath.lineTo(curBitmap.getWidth() - (dragOrigin.x - touchPoint.x), curBitmap.getHeight());
            pagePath.lineTo(0, curBitmap.getHeight());
            pagePath.close();
            canvas.save();
            canvas.clipPath(pagePath);
            canvas.drawBitmap(curBitmap, touchPoint.x - dragOrigin.x, 0, null);
            canvas.restore();
            left = (int) (curBitmap.getWidth() - (dragOrigin.x - touchPoint.x));
            // 为了跟右侧图像紧密显示
            int right = CommonUtils.dp2px(getContext(), 20) + left;
            foldShadow.setBounds(left, 0, right, nextBitmap.getHeight());
            foldShadow.draw(canvas);
        }
        // 翻页完成，显示当前页
        if (turnDirectionValue == 2) {
            canvas.drawBitmap(curBitmap, 0, 0, null);
        }
    }

    private void drawScroll(Canvas canvas) {
        // The area above touchPoint.y shows the bottom of the current page, drawn at touch.y minus
        // its height, and the next page fills below. With height 1920 and y 500, the current page
        // is drawn at -1420 and its last 500 px show.
        pagePath.reset();
        pagePath.moveTo(0, 0);
        pagePath.lineTo(canvas.getWidth(), 0);
        pagePath.lineTo(canvas.getWidth(), touchPoint.y);
        pagePath.lineTo(0, touchPoint.y);
        pagePath.close();
        canvas.save();
        canvas.clipPath(pagePath);
        canvas.drawBitmap(curBitmap, 0, touchPoint.y - curBitmap.getHeight(), null);
        canvas.restore();

        canvas.save();
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.drawBitmap(nextBitmap, 0, touchPoint.y, null);
        canvas.restore();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadShadowDrawables() {
        // foldShadow loads the same resource as foldShadowRight; cover mode sets its bounds and
        // draws it.
        foldShadowLeft = getResources().getDrawable(R.drawable.shadow_fold_left);
        foldShadowRight = getResources().getDrawable(R.drawable.shadow_fold_right);
        edgeShadowRight = getResources().getDrawable(R.drawable.shadow_edge_right);
        edgeShadowLeft = getResources().getDrawable(R.drawable.shadow_edge_left);
        edgeShadowBottom = getResources().getDrawable(R.drawable.shadow_edge_bottom);
        edgeShadowTop = getResources().getDrawable(R.drawable.shadow_edge_top);
        foldShadow = getResources().getDrawable(R.drawable.shadow_fold_right);
    }

    //动画
    private void startFlipAnimation(int duration, MotionEvent event) {
        // The down point and the corner are frozen the same way handleCurlMove freezes them for
        // drags.
        boolean mFromLeft = false;
        dragOrigin.x = downX;
        dragOrigin.y = downY;
        prevCornerX = cornerX;
        prevCornerY = cornerY;
        fromLeft = isDiagonal;
        if (flipMode == FLIP_MODE_CURL) {
            // A tap never chose a corner, so one is picked on the right edge at the tap's y. The
            // half the tap lands in sets rightHalfTouch, and a left-half tap also counts as a
            // backward turn through mFromLeft. The touch point is clamped and pinned as in
            // handleCurlMove.
            if (!dragStarted) {
                this.updateCorner(screenWidthValue, event.getY());
                if (event.getX() < screenWidthValue / 2) {
                    rightHalfTouch = false;
                    mFromLeft = true;
                } else {
                    rightHalfTouch = true;
                }
                dragStarted = true;
                touchPoint.x = event.getX();
                touchPoint.y = event.getY();
                if (touchPoint.y <= 0) {
                    touchPoint.y = 1;
                } else if (touchPoint.y >= screenHeightValue) {
                    touchPoint.y = (screenHeightValue - 1);
                }

                if (downY > (screenHeightValue / 4) && downY < (screenHeightValue * 3 / 4) || downX <= (screenWidthValue / 2)) {
                    if (event.getY() < (screenHeightValue / 2)) {
                        touchPoint.y = 1;
                    } else {
                        touchPoint.y = (screenHeightValue - 1);
                    }
                }
                prevCornerX = cornerX;
                prevCornerY = cornerY;
            }
            int mx;
            // The end y is the corner's row less 1 px: height - 1 for a bottom corner and 1 for a
            // top corner, which keeps clear of the zero division in calcCurlGeometry.
            int my = prevCornerY > 0 ? (int) (screenHeightValue - touchPoint.y - 1) : (int) (1 - touchPoint.y);
            if (touchAction == FLIP_NEXT) {
                // Forward from a right-side corner, the touch ends at -width: touch x 900 at width
                // 1080 scrolls -1980, carrying the flap off the left edge. From a left-side corner
                // it ends at 2*width.
                mx = prevCornerX > 0 ? -(int) (screenWidthValue + touchPoint.x) : (int) (screenWidthValue * 2 - touchPoint.x);
                scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, my, duration);
            } else if (touchAction == FLIP_PREVIOUS || mFromLeft) {
                // Backward turns and left-half taps sweep two widths to the right.
                mx = screenWidthValue * 2;
                scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, my, duration);
            } else {
                mx = prevCornerX > 0 ? -(int) (screenWidthValue + touchPoint.x) : (int) (screenWidthValue * 2 - touchPoint.x);
                scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, mx, my, duration);
            }
            invalidate();
        }
    }

    /**
     * 终止翻页
     */
    private void abortScroll() {
        // A running animation is stopped only when checkBookEnd allows the turn; that check may
        // notify the listener.
        if (!scroller.isFinished() && checkBookEnd()) {
            scroller.abortAnimation();
        }
    }

    /**
     * 松手时判断是否完成翻页
     *
     * @return
     */
    private boolean shouldCompleteFlip(MotionEvent event) {
        // Curl mode completes when the last swipe matches the direction: leftward for next and
        // rightward otherwise. Reversing at the end of a drag therefore cancels it. Slide and
        // cover complete once the page has moved more than minDragDistanceValue, e.g. 30 px at
        // density 3.
        boolean shouldFlip;
        if (flipMode == FLIP_MODE_CURL) {
            if (touchAction == FLIP_NEXT) {
                shouldFlip = (swipeDirection == SWIPE_LEFT);
            } else {
                shouldFlip = (swipeDirection == SWIPE_RIGHT);
            }
        } else if (flipMode == FLIP_MODE_MOVE || flipMode == FLIP_MODE_COVER) {
            shouldFlip = Math.abs(dragOrigin.x - touchPoint.x) > minDragDistanceValue;
        } else {
            shouldFlip = false;
        }
        return shouldFlip;
    }

    /**
     * 前进或者后退一页，同时记录了新旧章节和页数
     */
    private void advancePage() {
        // While loading, the indices stay put, though the caller still starts the animation.
        if (loading) {
            return;
        }
        TextChapter chapter = chapters.get(currentChapterId);
        if (chapter != null) {
            int oldChapterId = chapter.getChapterId();
            int oldPageIndex = currentPageIndex;
            // Going back from page 0 switches to the previous chapter's last page. If that chapter
            // is not cached, currentPageIndex keeps its old value, and currentChapterId may become
            // -1. Neighbours of the new chapter are then fetched.
            if (touchAction == FLIP_PREVIOUS_BY_CLICK || touchAction == FLIP_PREVIOUS) {
                if (currentPageIndex > 0) {
                    currentChapterId = chapter.getChapterId();
                    currentPageIndex--;
                } else {
                    currentChapterId = TextChapterManager.getInstance().getPreChapterId(book.getBookId(), currentChapterId);
                    if (currentChapterId != -1) {
                        TextChapter prevChapter = chapters.get(currentChapterId);
                        if (prevChapter != null) {
                            currentPageIndex = prevChapter.getPagesCount() - 1;
                        }
                    }
                    preloadAdjacentChapters(currentChapterId);
                }
            }
            // Going forward past the last page moves to page 0 of the next chapter id, whether or
            // not it is cached.
            if (touchAction == FLIP_NEXT_BY_CLICK || touchAction == FLIP_NEXT) {
                if (currentPageIndex < chapter.getPagesCount() - 1) {
                    currentChapterId = chapter.getChapterId();
                    currentPageIndex++;
                } else {
                    currentChapterId = TextChapterManager.getInstance().getNextChapterId(book.getBookId(), currentChapterId);
                    currentPageIndex = 0;
                    preloadAdjacentChapters(currentChapterId);
                }
            }
            // onChapterChanged gets the cached chapter for the new id, which is null when it is
            // not cached.
            if (pageFlipListener != null) {
                pageFlipListener.onPageChanged(oldChapterId, oldPageIndex, currentChapterId, currentPageIndex);
                if (oldChapterId != currentChapterId) {
                    pageFlipListener.onChapterChanged(chapters.get(currentChapterId));
                }
            }
        }
    }

    /**
     * 预加载前后章节
     *
     * @param chapterId
     */
    private void preloadAdjacentChapters(int chapterId) {
        // Without a book there are no ids to fetch.
        if (book == null) {
            return;
        }
        TextChapterInfo info = TextChapterManager.getInstance().queryTextChapterInfo(book.getBookId(), chapterId);
        if (info != null) {
            // In the chapter info, -1 means there is no neighbour and 0 means the id is not
            // stored, so id ± 1 is used instead. For chapter 57, a stored 0 fetches 56 and 58.
            int preChapterId = info.getIntPreChapterId();
            if (preChapterId != -1) {
                if (preChapterId == 0) {
                    preChapterId = chapterId - 1;
                }
                int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), preChapterId);
                bookManager.fetchChapter(book.getBookId(), book.getContentId(), preChapterId, book.isVt9Book(), "", chapterIndex, this);
            }
            int nextChapterId = info.getIntNextChapterId();
            if (nextChapterId != -1) {
                if (nextChapterId == 0) {
                    nextChapterId = chapterId + 1;
                }
                int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), nextChapterId);
                bookManager.fetchChapter(book.getBookId(), book.getContentId(), nextChapterId, book.isVt9Book(), "", chapterIndex, this);
            }
        }
    }

    public void setLoading(boolean loading) {
        // Clearing flipping along with loading stops the move and up handlers from filtering the
        // next gesture by a stale turn direction.
        this.loading = loading;
        this.flipping = false;
    }

    /**
     * 判断是否还能向当前方向翻页，到达书首或书尾时通知监听
     *
     * @return
     */
    private boolean checkBookEnd() {
        if (chapters == null) {
            return false;
        }
        // Returns false at the start of the book going back, or on the last page of the chapter
        // whose id equals the book's latest chapter count going forward. Each case notifies the
        // listener with -1 once per gesture. Any exception, such as no cached current chapter, is
        // logged and keeps the flag as set so far.
        boolean flag = true;
        TextChapter chapter = chapters.get(currentChapterId);
        try {
            int firstTextChapterId = TextChapterManager.getInstance().getFirstChapterId(book.getBookId());
            if (currentPageIndex == 0 && chapter.getChapterId() == firstTextChapterId
                    && (touchAction == FLIP_PREVIOUS || touchAction == FLIP_PREVIOUS_BY_CLICK || touchAction == 6)) {
                flag = false;
                if (!prevNotified) {
                    prevNotified = true;
                    if (pageFlipListener != null) {
                        pageFlipListener.onPrevChapter(-1);
                    }
                }
            }
            if ((book == null || chapter.getChapterId() == book.getLatestChapterCount())
                    && currentPageIndex == chapter.getPagesCount() - 1
                    && (touchAction == FLIP_NEXT || touchAction == FLIP_NEXT_BY_CLICK || touchAction == 5)) {
                flag = false;
                if (!nextNotified) {
                    nextNotified = true;
                    if (pageFlipListener != null) {
                        pageFlipListener.onNextChapter(-1);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
        return flag;
    }

    @Override
    public void onLoaded(TextChapter textChapter) {
        // A chapter that needs payment, and whose code is not the literal checked here, is bought
        // automatically when the book's auto-buy switch is "1" and the first-time flag is false.
        // The promotion price is used when present.
        if (ChargeManager.getInstance().needsPayment(textChapter)
                && !"6004".equals(textChapter.getCode())) {
            // 检测免密支付开关
            AutoBuyInfo autoBuyInfo = AutoBuyInfoManager.getInstance().getInfoByBookId(textChapter.getBookId());
            if (autoBuyInfo != null && "1".equals(autoBuyInfo.getSwitchValue()) && !autoBuyInfo.getFirst()) {
                try {
                    String price;
                    if (StringUtils.isBlank(textChapter.getPromotionPrice())) {
                        price = textChapter.getPrice();
                    } else {
                        price = textChapter.getPromotionPrice();
                    }
                    // Books where isVt9Book is true buy through ChapterDownloader with the content
                    // id and chapter index; others through ChapterPurchaser. Both report back to
                    // this view's order callbacks.
                    if (book.isVt9Book()) {
                        int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(textChapter.getBookId(), textChapter.getChapterId());
                        new ChapterDownloader(this).downloadChapter(textChapter.getBookId(), book.getContentId(), textChapter.getChapterId(), textChapter.getOrderUrl(), book.getChargeMode(), "1", price, chapterIndex);
                    } else {
                        new ChapterPurchaser(this).buyChapter(textChapter.getBookId(), "" + textChapter.getChapterId(), textChapter.getChargeMode(), "1", price);
                    }
                } catch (Exception e) {
                    ExceptionHandler.logException(e.getClass().getName(), e);
                }
            }
        }
        // The chapter is cached without becoming current, whatever the purchase outcome; the
        // loading flag is cleared afterwards.
        this.addChapter(textChapter, false);
        this.loading = false;
    }

    @Override
    public void onLoadError(IflyException error) {
        // Clearing the flag re-enables touch handling after a failed load.
        this.loading = false;
    }

    @Override
    public void onOrderStart() {
    }

    @Override
    public void onOrderFinish() {
    }

    @Override
    public void onOrderError(IflyException error) {
    }

    @Override
    public void onOrderChapter(OrderChapterInfo orderChapterInfo) {
        // Order type "1" carries the chapter itself and goes through onLoaded; any other type
        // fetches the chapter by id through the cache.
        if (orderChapterInfo != null) {
            if ("1".equals(orderChapterInfo.getOrderType())) {
                onLoaded(orderChapterInfo.getTextChapter());
            } else {
                if (bookManager == null) {
                    bookManager = ChapterCache.getInstance(getContext());
                }
                int chapterId = Integer.parseInt(orderChapterInfo.getChapterId());
                int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), chapterId);
                bookManager.fetchChapter(orderChapterInfo.getBookId(), book.getContentId(), chapterId, book.isVt9Book(), "", chapterIndex, this);
            }
        }
    }

    public void setOnPayButtonClickListener(PayButtonListener listener) {
        this.payButtonListener = listener;
    }

    public void setOnPageFlipListener(PageFlipListener pageFlipListener) {
        this.pageFlipListener = pageFlipListener;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public boolean hasChapter(int chapterId) {
        // True only for chapters still in the cache, which addChapter trims.
        return chapters.get(chapterId) != null;
    }

    public TextChapter getCurrentChapter() {
        // Null when the current chapter is not cached.
        return chapters.get(currentChapterId);
    }

    public boolean isChapterCacheEmpty() {
        return (chapters.size() == 0);
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public TextChapter.PageInfo getCurrentPage() {
        TextChapter.PageInfo mPageInfo = null;
        // Null, with the exception logged, when the chapter is not cached or the page index is out
        // of range.
        try {
            mPageInfo = chapters.get(currentChapterId).getPage(currentPageIndex);
        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
        return mPageInfo;
    }

    /**
     * 设置字体
     *
     * @param fontRoad 字体文件路径
     */
    public void setFontPath(String fontRoad, boolean isRefresh) {
        // An empty or missing font path yields a null typeface, which goes to the layout manager
        // and both paints as is. isRefresh repaints the current page.
        Typeface typeface = loadTypeface(fontRoad);
        PageLayoutManager.getInstance().applyTypeface(typeface);
        if (paint != null) {
            paint.setTypeface(typeface);
        }
        if (ReadSettings.getPaint() != null) {
            ReadSettings.getPaint().setTypeface(typeface);
        }
        if (isRefresh) {
            refreshPages();
        }
    }

    public static Typeface loadTypeface(String roadPath) {
        Typeface typeface = null;
        // A null result means the font file path was empty or the file does not exist.
        if (!TextUtils.isEmpty(roadPath)) {
            File fontFile = new File(roadPath);
            if (fontFile.exists()) {
                typeface = Typeface.createFromFile(roadPath);
            }
        }
        return typeface;
    }

    public int getFlipMode() {
        return this.flipMode;
    }

    /**
     * Sets the flip mode.
     *
     * @param flipMode the new flip mode
     */
    public void setFlipMode(int flipMode) {
        // Only the mode changes; the touch and animation state stay as they are, and the next
        // onDraw uses the new mode.
        this.flipMode = flipMode;
    }

    public void reloadTheme() {
        ReadTheme theme = ReadSettings.getTheme();
        Resources resources = HMApp.getInstance().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Backgrounds are decoded at half size on each axis, e.g. a 1080x1920 resource becomes
        // 540x960.
        options.inSampleSize = 2;
        backBitmap = BitmapFactory.decodeResource(resources, theme.getBackground(), options);
        loadShadowDrawables();
        if (ReadSettings.getTheme() != null) {
            this.backgroundColor = ReadSettings.getTheme().getBackgroundColor();
        }
        // Repaints the current page with the new background and shadows.
        refreshPages();
    }

    /**
     * Refresh pages.
     */
    public void refreshPages() {
        // The current page is painted into both canvases, so onDraw shows it in any mode before a
        // flip prepares a target. An index outside the chapter returns early without invalidating.
        if (chapters != null) {
            TextChapter chapter = chapters.get(currentChapterId);
            if (chapter == null || currentPageIndex < 0 || currentPageIndex > chapter.getPagesCount() - 1) {
                return;
            }
            if (currentPageIndex == chapter.getPagesCount() - 1) {
                PageLayoutManager.getInstance().drawPage(chapter.getPage(currentPageIndex), curCanvas, backBitmap, stickAdView);
            } else {
                PageLayoutManager.getInstance().drawPage(chapter.getPage(currentPageIndex), curCanvas, backBitmap, null);
            }
            curText = chapter.getPage(currentPageIndex).toString();
            if (currentPageIndex == chapter.getPagesCount() - 1) {
                PageLayoutManager.getInstance().drawPage(chapter.getPage(currentPageIndex), nextCanvas, backBitmap, stickAdView);
            } else {
                PageLayoutManager.getInstance().drawPage(chapter.getPage(currentPageIndex), nextCanvas, backBitmap, null);
            }
            nextText = chapter.getPage(currentPageIndex).toString();
        }
        invalidate();
    }

    //根据chapterId和pageIndex跳转，章节未加载时不跳转
    public void jumpToPage(int chapterId, int pageIndex) {
        // A chapter that is not cached is ignored. pageIndex is not range-checked here, so an
        // out-of-range index changes the state but leaves the old drawing on screen.
        if (chapters.get(chapterId) == null) {
            Logging.d("TAG", "has not textChapter, chapterId:" + chapterId);
            return;
        }
        if (this.pageFlipListener != null) {
            pageFlipListener.onFlipStart();
        }
        int oldChapterId = currentChapterId;
        int oldPageIndex = currentPageIndex;
        // 预加载上一章
        int preChapterId = TextChapterManager.getInstance().getPreChapterId(book.getBookId(), chapterId);
        if (preChapterId != -1) {
            int chapterIndex = TextChapterManager.getInstance().getChapterIndex2(book.getBookId(), preChapterId);
            bookManager.fetchChapter(book.getBookId(), book.getContentId(), preChapterId, book.isVt9Book(), "", chapterIndex, this);
        }
        currentChapterId = chapterId;
        currentPageIndex = pageIndex;
        if (pageFlipListener != null) {
            pageFlipListener.onPageChanged(oldChapterId, oldPageIndex, currentChapterId, currentPageIndex);
            if (oldChapterId != currentChapterId) {
                pageFlipListener.onChapterChanged(chapters.get(currentChapterId));
            }
        }
        refreshPages();
    }

    //通过chapterId 和offset定位位置
    public void jumpToOffset(int chapterId, int offset) {
        // Offline, neighbours are requested only when the old page index was 0; online they are
        // requested every time.
        if (chapters.get(chapterId) == null) {
            Logging.d("TAG", "has not textChapter, chapterId:" + chapterId);
            return;
        }
        int oldChapterId = currentChapterId;
        int oldPageIndex = currentPageIndex;
        if (!IflyHelper.isConnectNetwork(HMApp.getInstance())) {
            if (oldPageIndex == 0) {
                preloadAdjacentChapters(chapterId);
            }
        } else {
            preloadAdjacentChapters(chapterId);
        }
        currentChapterId = chapterId;
        // The chapter converts the text offset into the index of the page holding it.
        currentPageIndex = chapters.get(currentChapterId).offset2PageIndex(offset);
        if (pageFlipListener != null) {
            pageFlipListener.onPageChanged(oldChapterId, oldPageIndex, currentChapterId, currentPageIndex);
            if (oldChapterId != currentChapterId) {
                pageFlipListener.onChapterChanged(chapters.get(currentChapterId));
            }
        }
        refreshPages();
    }

    public int getStartPosition() {
        int result;
        // 0 when nothing is cached or the current page cannot be found; otherwise the current
        // page's start offset.
        if (chapters.size() == 0) {
            result = 0;
        } else {
            TextChapter chapter = chapters.get(currentChapterId);
            TextChapter.PageInfo pageInfo = chapter == null ? null : chapter.getPage(currentPageIndex);
            result = pageInfo == null ? 0 : pageInfo.startPosition;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void saveProgress() {
        // The font size is applied and the current offset captured before the relayout task
        // starts. On API 11 and up the task runs on the shared thread pool.
        PageLayoutManager.getInstance().applyTextSize(ReadSettings.getFontSize());
        int offset = this.getStartPosition();
        AsyncTask<Integer, Void, Integer> task = new LayoutPagesTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, offset);
        } else {
            task.execute(offset);
        }
    }

    public void initPageBitmaps() {
        // The diagonal sets the length of the rotated shadow strips; 1080x1920 gives about 2203
        // px.
        screenWidthValue = CommonUtils.getScreenWidth(getContext());
        screenHeightValue = CommonUtils.getScreenHeight(getContext());
        if (AdManager.isBottomAdShown()) {
            screenHeightValue -= CommonUtils.dp2px(HMApp.getInstance(), 60);
        }
        diagonal = (float) Math.hypot(screenWidthValue, screenHeightValue);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        if (!isInEditMode() && ReadSettings.getTheme() != null) {
            backBitmap = BitmapFactory.decodeResource(HMApp.getInstance().getResources(), ReadSettings.getTheme().getBackground(), options);
        }
        // RGB_565 takes 2 bytes per pixel, about 4.1 MB per 1080x1920 bitmap. Each call makes new
        // bitmaps and canvases, so pages must be repainted afterwards.
        curBitmap = Bitmap.createBitmap(screenWidthValue, screenHeightValue, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(screenWidthValue, screenHeightValue, Bitmap.Config.RGB_565);
        curCanvas = new Canvas(curBitmap);
        nextCanvas = new Canvas(nextBitmap);
    }

    public void setStickADView(View adView) {
        this.stickAdView = adView;

        // One of three runnables is posted after 10 ms: one when the ad is cleared, and for a new
        // ad one of two depending on whether the current page is the chapter's last.
        if (this.stickAdView == null) {
            this.postDelayed(new PageLoadRunnable(this), 10);
        } else {
            if (isLastPage()) {
                this.postDelayed(new PageLoadCallbackRunnable(this), 10);
            } else {
                this.postDelayed(new PageRefreshRunnable(this), 10);
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /** Drops every laid-out chapter, so the next addChapter lays its chapter out afresh. */
    public void resetPages() {
        chapters.clear();
    }

    public void clearStickAd() {
        this.stickAdView = null;
    }

    public boolean canShowStickAd() {
        return isLastPage();
    }

    /**
     * 当前是否是本章节最后一页
     *
     * @return
     */
    public boolean isLastPage() {
        // False when the current chapter is not cached.
        boolean result;
        TextChapter textChapter = getCurrentChapter();
        if (textChapter == null) {
            result = false;
        } else {
            result = this.currentPageIndex == textChapter.getPagesCount() - 1;
        }
        return result;
    }

    // 付费按钮监听器
    public interface PayButtonListener {
        void onPayClick(TextChapter textChapter);
    }

    /**
     * 翻页必要的接口
     */
    public interface PageFlipListener {
        /**
         * 按下开始翻页时触发
         */
        void onFlipStart();

        /**
         * 点击屏幕中间区域时触发
         */
        void onFlipEnd();

        /**
         * Fired from computeScroll after the spring-back of a cancelled curl drag.
         */
        void onScrollFinished();

        /**
         * 翻页后触发
         *
         * @param oldChapterId 原章的id
         * @param oldPageIndex 原页数
         * @param newChapterId 新章id
         * @param newPageIndex 新页数
         */
        void onPageChanged(int oldChapterId, int oldPageIndex, int newChapterId, int newPageIndex);

        /**
         * 跳转章节后触发
         *
         * @param newChapterId 新章
         */
        void onChapterChanged(TextChapter newChapterId);

        /**
         * 翻到上一章时触发，到达书首时参数为-1
         *
         * @param chapterId
         */
        void onPrevChapter(int chapterId);

        /**
         * 翻到下一章时触发，到达书尾时参数为-1
         *
         * @param chapterId
         */
        void onNextChapter(int chapterId);
    }
}
