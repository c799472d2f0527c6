/*
 * Shows a full-width, dimmed recharge dialog for either one chapter or a batch of chapters, with
 * the price, any promotion price, what is being bought and the user's current balance. Both static
 * starters raise ChargeManager's shared dialogShowing flag before launch, and onDestroy lowers it,
 * so other code can tell while the dialog is up. Each starter supplies one of the two inputs;
 * where code checks both, the chapter is used. submitOrder reports the dialog being shown and
 * submitPurchase reports a recharge, each tagged by reading channel, charge mode and price.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.lab.util.CommonUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ChaptersChargeInfo;
import com.alnedex.hmreader.app.bean.TextChapter;
import com.alnedex.hmreader.common.manager.ChargeManager;
import com.alnedex.hmreader.common.tts.TTSService;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.StatisticsReporter;

public class RechargeActivity extends Activity {

    /**
     * Set from the "chaptersChargeInfo" extra; null when the dialog was opened for a single
     * chapter.
     */
    private ChaptersChargeInfo chargeInfo;
    /**
     * Set from the "textChapter" extra; null when opened with a charge info. Wherever both fields
     * are checked, this one takes precedence.
     */
    private TextChapter textChapter;

    /**
     * Opens the dialog for a single chapter. A null context launches nothing and only resets
     * dialogShowing to false, so the flag is not left raised for a dialog that was never shown.
     */
    public static void startForChapter(Context context, TextChapter textChapter) {
        if (context == null) {
            ChargeManager.getInstance().dialogShowing = false;
        } else {
            // Raised before startActivity so callers that check the flag right away already see
            // the dialog as showing; onDestroy lowers it again.
            ChargeManager.getInstance().dialogShowing = true;
            Intent intent = new Intent();
            intent.setClass(context, RechargeActivity.class);
            intent.putExtra("textChapter", textChapter);
            // NEW_TASK lets an application or service context start the activity, not only an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Only an Activity can override the enter and exit animation; other contexts get the
            // default transition.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.push_up, R.anim.activity_open_exit);
            }
        }
    }

    /**
     * Same as startForChapter, but carries a multi-chapter charge info under the
     * "chaptersChargeInfo" extra instead of a chapter.
     */
    public static void startForChargeInfo(Context context, ChaptersChargeInfo chargeInfo) {
        if (context == null) {
            ChargeManager.getInstance().dialogShowing = false;
        } else {
            ChargeManager.getInstance().dialogShowing = true;
            Intent intent = new Intent();
            intent.setClass(context, RechargeActivity.class);
            intent.putExtra("chaptersChargeInfo", chargeInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.push_up, R.anim.activity_open_exit);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read; the starter used puts only one, so the other field stays null.
        textChapter = (TextChapter) getIntent().getSerializableExtra("textChapter");
        chargeInfo = (ChaptersChargeInfo) getIntent().getSerializableExtra("chaptersChargeInfo");
        // Must come before setContentView: Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recharge_layout);

        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        // Stretches the dialog window to the full screen width and dims the activity behind it to
        // half strength.
        layoutParams.width = CommonUtils.getScreenWidth(this);
        layoutParams.dimAmount = 0.5f;
        w.setAttributes(layoutParams);

        TextView tvPrice = (TextView) findViewById(R.id.price_value);
        TextView tvDiscountPrice = (TextView) findViewById(R.id.discount_price);
        TextView tvBuyType = (TextView) findViewById(R.id.buy_type);
        TextView tvBalance = (TextView) findViewById(R.id.now_balance);
        // The reminder line is shown only in the Vt9 charge mode.
        if (ChargeManager.getInstance().isVt9Charge()) {
            findViewById(R.id.remind_text).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.remind_text).setVisibility(View.GONE);
        }

        // Reports the dialog view to statistics; any exception from it is printed and swallowed so
        // the dialog still renders.
        try {
            submitOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays empty if neither input is present. If both are, the chapter branch runs second and
        // overwrites the charge-info price. Example: charge info total "12", no chapter, not Vt9:
        // pay_price_value formatted with "12".
        String priceStr = "";

        if (chargeInfo != null) {
            priceStr = ChargeManager.getInstance().isVt9Charge() ? getString(R.string.pay_price_vt9_value, chargeInfo.getTotalPrice()) : getString(R.string.pay_price_value, chargeInfo.getTotalPrice());
        }
        if (textChapter != null) {
            // In Vt9 mode the price comes from the current book held by ChargeManager, otherwise
            // from the chapter itself.
            priceStr = ChargeManager.getInstance().isVt9Charge() ? getString(R.string.pay_price_vt9_value, ChargeManager.getInstance().getBook().getPrice()) : getString(R.string.pay_price_value, textChapter.getPrice());
        }

        tvPrice.setText(priceStr);
        // Same precedence as the price: the chapter's promotion price overrides the charge info's
        // total promotion price.
        String discountPriceStr = "";
        if (chargeInfo != null) {
            discountPriceStr = chargeInfo.getTotalPromotionPrice();
        }
        if (textChapter != null) {
            discountPriceStr = textChapter.getPromotionPrice();
        }
        // A blank promotion price leaves the original price unstruck and the discount line empty.
        if (StringUtils.isBlank(discountPriceStr)) {
            tvDiscountPrice.setText("");
        } else {
            // a promotion applies: strike through the original price
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.setTextColor(getResources().getColor(R.color.gray_6));
            tvDiscountPrice.setText(getString(R.string.pay_price_value, discountPriceStr));
        }
        // Charge mode "1" names how many chapters are bought: "1" for a single chapter, or the
        // charge info's chapter count. Any other mode shows the whole-book wording. In mode "1"
        // with neither input, the layout's own text stays.
        if ("1".equals(ChargeManager.getInstance().getBook().getChargeMode())) {
            if (textChapter != null) {
                tvBuyType.setText(getString(R.string.pay_buy_more_chapter, "1"));
            } else if (chargeInfo != null) {
                tvBuyType.setText(getString(R.string.pay_buy_more_chapter, chargeInfo.getChargeChapters()));
            }
        } else {
            tvBuyType.setText(getString(R.string.pay_buy_all_book));
        }
        // With no user or a blank regular balance, "0" is shown in either currency wording, even
        // if a Vt9 balance exists.
        if (AppConfig.user == null || StringUtils.isBlank(AppConfig.user.getBalance())) {
            if (ChargeManager.getInstance().isVt9Charge()) {
                tvBalance.setText(getString(R.string.pay_vt9_now_balance, "0"));
            } else {
                tvBalance.setText(getString(R.string.pay_now_balance, "0"));
            }
        } else {
            if (ChargeManager.getInstance().isVt9Charge()) {
                // A blank Vt9 balance is written back as "0" on the shared AppConfig.user, so
                // later readers see "0" rather than a blank.
                if (StringUtils.isBlank(AppConfig.user.getVt9Balance())) {
                    AppConfig.user.setVt9Balance("0");
                }
                tvBalance.setText(getString(R.string.pay_vt9_now_balance, AppConfig.user.getVt9Balance()));
            } else {
                tvBalance.setText(getString(R.string.pay_now_balance, AppConfig.user.getBalance()));
            }
        }
        // Both listeners receive this activity so their click handling can act on it.
        findViewById(R.id.btn_recharge).setOnClickListener(new RechargeButtonListener(this));
        findViewById(R.id.recharge_view).setOnClickListener(new RechargeViewClickListener(this));
    }

    /**
     * Reports a recharge to StatisticsReporter. A player event is sent when TTSService is running
     * and a words event otherwise, with mode code "2" in Vt9 mode and "1" otherwise. The price
     * passed is the promotion price when it is non-blank, else the regular or total price. The
     * chapter wins over the charge info, and nothing is reported when both are null.
     */
    public void submitPurchase() {
        // The regular balance, "0" when there is no user or it is blank; this value is passed in
        // Vt9 mode too.
        String balance = "0";
        if (AppConfig.user != null && !StringUtils.isBlank(AppConfig.user.getBalance())) {
            balance = AppConfig.user.getBalance();
        }
        // Example: a chapter priced "30" with promotion "20", TTS not running, not Vt9, gives
        // wordsInfDialogRecharge(bookId, "1", "20", balance).
        if (textChapter != null) {
            if (StringUtils.isBlank(textChapter.getPromotionPrice())) {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInfDialogRecharge(textChapter.getBookId(), "2", textChapter.getPrice(), balance);
                    } else {
                        StatisticsReporter.playerInfDialogRecharge(textChapter.getBookId(), "1", textChapter.getPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInfDialogRecharge(textChapter.getBookId(), "2", textChapter.getPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInfDialogRecharge(textChapter.getBookId(), "1", textChapter.getPrice(), balance);
                    }
                }
            } else {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInfDialogRecharge(textChapter.getBookId(), "2", textChapter.getPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.playerInfDialogRecharge(textChapter.getBookId(), "1", textChapter.getPromotionPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInfDialogRecharge(textChapter.getBookId(), "2", textChapter.getPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInfDialogRecharge(textChapter.getBookId(), "1", textChapter.getPromotionPrice(), balance);
                    }
                }
            }
        } else if (chargeInfo != null) {
            // A charge info uses its total prices in place of a chapter's per-chapter price.
            if (StringUtils.isBlank(chargeInfo.getTotalPromotionPrice())) {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInfDialogRecharge(chargeInfo.getBookId(), "2", chargeInfo.getTotalPrice(), balance);
                    } else {
                        StatisticsReporter.playerInfDialogRecharge(chargeInfo.getBookId(), "1", chargeInfo.getTotalPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInfDialogRecharge(chargeInfo.getBookId(), "2", chargeInfo.getTotalPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInfDialogRecharge(chargeInfo.getBookId(), "1", chargeInfo.getTotalPrice(), balance);
                    }
                }
            } else {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInfDialogRecharge(chargeInfo.getBookId(), "2", chargeInfo.getTotalPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.playerInfDialogRecharge(chargeInfo.getBookId(), "1", chargeInfo.getTotalPromotionPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInfDialogRecharge(chargeInfo.getBookId(), "2", chargeInfo.getTotalPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInfDialogRecharge(chargeInfo.getBookId(), "1", chargeInfo.getTotalPromotionPrice(), balance);
                    }
                }
            }
        }
    }

    /**
     * Chooses source, price, channel and mode code exactly as submitPurchase does, but reports the
     * insufficient-balance dialog events; onCreate calls it once when the dialog opens.
     */
    public void submitOrder() {
        String balance = "0";
        if (AppConfig.user != null && !StringUtils.isBlank(AppConfig.user.getBalance())) {
            balance = AppConfig.user.getBalance();
        }
        if (textChapter != null) {
            if (StringUtils.isBlank(textChapter.getPromotionPrice())) {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInsufficientDialog(textChapter.getBookId(), "2", textChapter.getPrice(), balance);
                    } else {
                        StatisticsReporter.playerInsufficientDialog(textChapter.getBookId(), "1", textChapter.getPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInsufficientDialog(textChapter.getBookId(), "2", textChapter.getPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInsufficientDialog(textChapter.getBookId(), "1", textChapter.getPrice(), balance);
                    }
                }
            } else {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInsufficientDialog(textChapter.getBookId(), "2", textChapter.getPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.playerInsufficientDialog(textChapter.getBookId(), "1", textChapter.getPromotionPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInsufficientDialog(textChapter.getBookId(), "2", textChapter.getPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInsufficientDialog(textChapter.getBookId(), "1", textChapter.getPromotionPrice(), balance);
                    }
                }
            }
        } else if (chargeInfo != null) {
            if (StringUtils.isBlank(chargeInfo.getTotalPromotionPrice())) {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInsufficientDialog(chargeInfo.getBookId(), "2", chargeInfo.getTotalPrice(), balance);
                    } else {
                        StatisticsReporter.playerInsufficientDialog(chargeInfo.getBookId(), "1", chargeInfo.getTotalPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInsufficientDialog(chargeInfo.getBookId(), "2", chargeInfo.getTotalPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInsufficientDialog(chargeInfo.getBookId(), "1", chargeInfo.getTotalPrice(), balance);
                    }
                }
            } else {
                if (TTSService.isRunning()) {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.playerInsufficientDialog(chargeInfo.getBookId(), "2", chargeInfo.getTotalPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.playerInsufficientDialog(chargeInfo.getBookId(), "1", chargeInfo.getTotalPromotionPrice(), balance);
                    }
                } else {
                    if (ChargeManager.getInstance().isVt9Charge()) {
                        StatisticsReporter.wordsInsufficientDialog(chargeInfo.getBookId(), "2", chargeInfo.getTotalPromotionPrice(), balance);
                    } else {
                        StatisticsReporter.wordsInsufficientDialog(chargeInfo.getBookId(), "1", chargeInfo.getTotalPromotionPrice(), balance);
                    }
                }
            }
        }
    }

    /**
     * The closing animation is set right after super.finish() so it applies to this exit.
     * dialogShowing is cleared in onDestroy, not here.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.pull_down);
    }

    @Override
    protected void onDestroy() {
        // Lowers the flag raised by the starters once the dialog is really gone.
        ChargeManager.getInstance().dialogShowing = false;
        super.onDestroy();
    }
}
