/*
 * Shows a bottom-sheet purchase prompt, either for one chapter or for a range of chapters, and
 * reports the prompt and the confirmation to statistics. The static launchers put the chapter or
 * the range data into the intent and raise ChargeManager's dialogShowing flag. onCreate reads the
 * intent back, fills in the price, discount, purchase type and balance (in vt9 units when
 * ChargeManager reports vt9 charging), and sets up the auto-buy checkbox and the click listeners.
 * reportPayment and setAutoBuy are public so the listeners can call back into the activity after
 * it is shown, and onDestroy lowers the flag again.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.store.AutoBuyInfoManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.ExceptionHandler;
import com.alnedex.hmreader.common.util.StatisticsReporter;

/**
 * 购买弹窗
 */
public class BuyActivity extends Activity {

    /**
     * Per-book auto-buy switch, loaded in onCreate only on the single-chapter path and only when
     * ChargeManager has a current book; it stays null otherwise.
     */
    private AutoBuyInfo autoBuyInfo;
    TextChapter textChapter;
    ChaptersChargeInfo chargeInfo;
    String bookId;
    int startChapterId;
    /**
     * 1 for a single chapter, otherwise the "count" extra (0 when absent); reportPayment turns it
     * into the chapter count string.
     */
    int count;
    /**
     * These four strings start empty and are refilled by every reportPayment call just before they
     * are sent to StatisticsReporter.
     */
    String chargeMode = "";
    String chapterCount = "";
    String price = "";
    String balance = "";
    boolean vt9Mode = false;

    /**
     * Opens the purchase sheet for a single chapter. The dialogShowing flag is set before
     * starting so callers can see a sheet is pending; onDestroy clears it.
     */
    public static void launch(final Context context, TextChapter textChapter) {
        if (context == null) {
            ChargeManager.getInstance().dialogShowing = false;
            return;
        }
        ChargeManager.getInstance().dialogShowing = true;
        Intent intent = new Intent();
        intent.setClass(context, BuyActivity.class);
        intent.putExtra("textChapter", textChapter);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_up,
                    R.anim.activity_open_exit);
        }
    }

    /**
     * Opens the purchase sheet for a range of chapters. A null charge info returns without
     * touching dialogShowing, so any earlier value of the flag is kept.
     */
    public static void launchForChapters(final Context context, ChaptersChargeInfo chaptersChargeInfo, int count, int startChapterId) {
        try {
            if (context == null) {
                ChargeManager.getInstance().dialogShowing = false;
                return;
            }
            if (chaptersChargeInfo == null) {
                return;
            }
            ChargeManager.getInstance().dialogShowing = true;
            Intent intent = new Intent();
            intent.setClass(context, BuyActivity.class);
            intent.putExtra("startChapterId", startChapterId);
            intent.putExtra("count", count);
            intent.putExtra("chaptersChargeInfo", chaptersChargeInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_up,
                        R.anim.activity_open_exit);
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e.getClass().getName(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_layout);

        // prepare dialog
        Window window = getWindow();
        // The window sticks to the bottom at full screen width, and the content behind it is
        // dimmed by half.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtils.getScreenWidth(this);
        params.dimAmount = 0.5f;
        window.setAttributes(params);

        TextView priceValue = (TextView) findViewById(R.id.price_value);
        TextView discountPrice = (TextView) findViewById(R.id.discount_price);
        TextView buyType = (TextView) findViewById(R.id.buy_type);
        TextView nowBalance = (TextView) findViewById(R.id.now_balance);
        CheckBox autoBuyCheckbox = (CheckBox) findViewById(R.id.auto_buy_checkbox);
        View buyLin = findViewById(R.id.buy_lin);

        // Read once per creation, so every price, balance and report label below uses the same
        // unit choice.
        if (ChargeManager.getInstance().isVt9Charge()) {
            vt9Mode = true;
        } else {
            vt9Mode = false;
        }

        if (vt9Mode) {
            findViewById(R.id.remind_text).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.remind_text).setVisibility(View.GONE);
        }

        // Both extras are read, but a present textChapter takes precedence and the range data is
        // then ignored for display.
        textChapter = (TextChapter) getIntent().getSerializableExtra("textChapter");
        chargeInfo = (ChaptersChargeInfo) getIntent().getSerializableExtra("chaptersChargeInfo");
        if (textChapter != null) {
            count = 1;
            bookId = textChapter.getBookId();
            if (ChargeManager.getInstance().getBook() != null) {
                autoBuyInfo = AutoBuyInfoManager.getInstance().getInfoByBookId(ChargeManager.getInstance().getBook().getBookId());
            }
            if (vt9Mode) {
                // The vt9 price comes from the current book, not the chapter. This line and the
                // chargeMode check below use the same null check on the current book as above.
                if (ChargeManager.getInstance().getBook() != null) {
                    priceValue.setText(getString(R.string.pay_price_vt9_value, ChargeManager.getInstance().getBook().getPrice()));
                }
            } else {
                priceValue.setText(getString(R.string.pay_price_value, textChapter.getPrice()));
            }
            if (StringUtils.isBlank(textChapter.getPromotionPrice())) {
                discountPrice.setText("");
            } else {
                // setFlags replaces the paint flags, so the list price gets strike-through and the
                // promotion price is shown next to it.
                priceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValue.setTextColor(getResources().getColor(R.color.gray_6));
                if (vt9Mode) {
                    discountPrice.setText(getString(R.string.pay_price_vt9_value, textChapter.getPromotionPrice()));
                } else {
                    discountPrice.setText(getString(R.string.pay_price_value, textChapter.getPromotionPrice()));
                }
            }
            // Only chargeMode "1" on the current book shows the per-chapter wording together with
            // the auto-buy checkbox and its row; any other mode, or no current book, falls back to
            // the whole-book wording.
            if (ChargeManager.getInstance().getBook() != null
                    && "1".equals(ChargeManager.getInstance().getBook().getChargeMode())) {
                buyType.setText(getString(R.string.pay_buy_more_chapter, "1"));
                autoBuyCheckbox.setVisibility(View.VISIBLE);
                buyLin.setVisibility(View.VISIBLE);
            } else {
                buyType.setText(getString(R.string.pay_buy_all_book));
            }
        } else if (chargeInfo != null) {
            bookId = chargeInfo.getBookId();
            // Defaults of 0 apply when the extras are missing, for example when the activity is
            // started without launchForChapters.
            startChapterId = getIntent().getIntExtra("startChapterId", 0);
            count = getIntent().getIntExtra("count", 0);
            if (vt9Mode) {
                priceValue.setText(getString(R.string.pay_price_vt9_value, chargeInfo.getTotalPrice()));
            } else {
                priceValue.setText(getString(R.string.pay_price_value, chargeInfo.getTotalPrice()));
            }

            if (StringUtils.isBlank(chargeInfo.getTotalPromotionPrice())) {
                discountPrice.setText("");
            } else {
                priceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValue.setTextColor(getResources().getColor(R.color.gray_6));
                if (vt9Mode) {
                    discountPrice.setText(getString(R.string.pay_price_vt9_value, chargeInfo.getTotalPromotionPrice()));
                } else {
                    discountPrice.setText(getString(R.string.pay_price_value, chargeInfo.getTotalPromotionPrice()));
                }
            }

            // In range mode the chapter count shown comes from the charge info, not from the count
            // extra; the auto-buy checkbox is never made visible on this path.
            if ("1".equals(chargeInfo.getChargeMode())) {
                buyType.setText(getString(R.string.pay_buy_more_chapter, chargeInfo.getChargeChapters()));
            } else {
                buyType.setText(getString(R.string.pay_buy_all_book));
            }
        }

        // The branch is chosen by whether the regular balance is non-blank, also in vt9 mode;
        // without a user or with a blank balance, "0" is shown in the matching unit.
        if (AppConfig.user != null && !StringUtils.isBlank(AppConfig.user.getBalance())) {
            if (vt9Mode) {
                nowBalance.setText(getString(R.string.pay_vt9_now_balance, AppConfig.user.getVt9Balance()));
            } else {
                nowBalance.setText(getString(R.string.pay_now_balance, AppConfig.user.getBalance()));
            }
        } else {
            if (vt9Mode) {
                nowBalance.setText(getString(R.string.pay_vt9_now_balance, "0"));
            } else {
                nowBalance.setText(getString(R.string.pay_now_balance, "0"));
            }
        }

        // In this class, only the single-chapter path with chargeMode "1" makes the checkbox
        // visible, so only then does it get a state and a listener.
        if (autoBuyCheckbox.getVisibility() == View.VISIBLE) {
            // Auto-buy is on unless a stored switch says "0"; for example, no stored info, or a
            // value of "1", gives a checked box.
            if (autoBuyInfo != null && "0".equals(autoBuyInfo.getSwitchValue())) {
                autoBuyCheckbox.setChecked(false);
            } else {
                autoBuyCheckbox.setChecked(true);
            }
            // The listener is attached after setChecked, so setting the initial state does not
            // fire it.
            autoBuyCheckbox.setOnCheckedChangeListener(new BuyCheckedChangeListener(this));
        }

        findViewById(R.id.btn_buy).setOnClickListener(new BuyConfirmClickListener(this));

        findViewById(R.id.buy_view).setOnClickListener(new BuyCancelClickListener(this));
        // The exception is caught so that a failed statistics report still leaves the sheet on
        // screen.
        try {
            reportPayment(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * type 1 reports that the prompt was shown, and any other value reports a confirmation; the
     * second argument is "2" in vt9 mode and "1" otherwise, and a running TTSService picks the
     * player events over the words events.
     */
    public void reportPayment(int type) {
        if (textChapter != null) {
            chargeMode = ChargeManager.getInstance().getBook().getChargeMode();
            chapterCount = "1";
            if (StringUtils.isBlank(textChapter.getPromotionPrice())) {
                price = textChapter.getPrice();
            } else {
                price = textChapter.getPromotionPrice();
            }
        }
        // If both sources are set, the range values overwrite the chapter values; with count 5 the
        // chapter count becomes "5".
        if (chargeInfo != null) {
            chargeMode = chargeInfo.getChargeMode();
            chapterCount = "" + count;
            // The promotion price wins whenever it is non-blank, the same rule the display uses to
            // strike out the list price.
            if (StringUtils.isBlank(chargeInfo.getTotalPromotionPrice())) {
                price = chargeInfo.getTotalPrice();
            } else {
                price = chargeInfo.getTotalPromotionPrice();
            }
        }
        // Same fallback as the balance display: a missing user or a blank balance is reported as
        // "0".
        if (AppConfig.user != null && !StringUtils.isBlank(AppConfig.user.getBalance())) {
            balance = AppConfig.user.getBalance();
        } else {
            balance = "0";
        }
        if (type == 1) {
            if (TTSService.isRunning()) {
                if (vt9Mode) {
                    StatisticsReporter.playerBuyDialog(bookId, "2", chargeMode, chapterCount, price, balance);
                } else {
                    StatisticsReporter.playerBuyDialog(bookId, "1", chargeMode, chapterCount, price, balance);
                }
            } else {
                if (vt9Mode) {
                    StatisticsReporter.wordsBuyDialog(bookId, "2", chargeMode, chapterCount, price, balance);
                } else {
                    StatisticsReporter.wordsBuyDialog(bookId, "1", chargeMode, chapterCount, price, balance);
                }
            }
        } else {
            if (TTSService.isRunning()) {
                if (vt9Mode) {
                    StatisticsReporter.playerBuyConfirm(bookId, "2", chargeMode, chapterCount, price, balance);
                } else {
                    StatisticsReporter.playerBuyConfirm(bookId, "1", chargeMode, chapterCount, price, balance);
                }
            } else {
                if (vt9Mode) {
                    StatisticsReporter.wordsBuyConfirm(bookId, "2", chargeMode, chapterCount, price, balance);
                } else {
                    StatisticsReporter.wordsBuyConfirm(bookId, "1", chargeMode, chapterCount, price, balance);
                }
            }
        }
    }

    /**
     * Stores "1" for on and "0" for off through AutoBuyInfoManager.
     */
    public void setAutoBuy(boolean autoBuy) {
        if (autoBuyInfo != null) {
            autoBuyInfo.setSwitchValue(autoBuy ? "1" : "0");
            AutoBuyInfoManager.getInstance().saveInfo(autoBuyInfo);
        } else {
            // With no cached info, a new record is built and keyed to the current book's id; the
            // id is left unset when there is no current book.
            AutoBuyInfo autoBuyInfo = new AutoBuyInfo();
            if (ChargeManager.getInstance().getBook() != null) {
                autoBuyInfo.setBookId(ChargeManager.getInstance().getBook().getBookId());
            }
            autoBuyInfo.setSwitchValue(autoBuy ? "1" : "0");
            AutoBuyInfoManager.getInstance().saveInfo(autoBuyInfo);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish call, so the sheet slides down on close to mirror the push-up
        // used by the launchers.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.pull_down);
    }

    @Override
    protected void onDestroy() {
        // Cleared here rather than in finish, so the flag also drops when the system destroys the
        // activity without a finish call.
        ChargeManager.getInstance().dialogShowing = false;
        super.onDestroy();
    }
}
