/*
 * Title-less success dialog that shows an image chosen by the caller and a formatted ticket count.
 * The count is drawn at a size picked from the screen width. All setup happens in the constructor,
 * so the caller only has to call show.
 */
package com.alnedex.hmreader.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.hmreader.R;

public class TicketSuccessDialog extends Dialog {

    public TicketSuccessDialog(Context context, String ticketCount, int backgroundResId) {
        // The public constructor always uses the dialog style theme.
        this(context, R.style.dialog, ticketCount, backgroundResId);
    }

    private TicketSuccessDialog(Context context, int theme, String ticketCount, int backgroundResId) {
        super(context, theme);
        initView(context, ticketCount, backgroundResId);
    }

    private void initView(Context context, String ticketCount, int backgroundResId) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.participate_activity_success_dialog);
        ImageView signIv= (ImageView) findViewById(R.id.sign_image);
        // backgroundResId is applied as the image view's background, not as its image source.
        signIv.setBackgroundResource(backgroundResId);
        TextView ticketTv = (TextView) findViewById(R.id.tv_book_ticket_count);

        // The get_balance string must take exactly one string format argument, which receives the
        // count.
        String text = String.format(context.getString(R.string.get_balance), ticketCount);
        SpannableString spannableString = new SpannableString(text);
        // AbsoluteSizeSpan with a single argument treats the size as pixels.
        int textSize = getTextSizeForWidth(context.getResources().getDisplayMetrics().widthPixels);
        // The span starts at index 1 and covers ticketCount.length() characters, so the formatted
        // text must have exactly one character before the count. For example, with count "25" the
        // span covers characters 1 and 2. setSpan throws if the span runs past the end of the
        // text.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 1, 1 + ticketCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketTv.setText(spannableString);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        if(window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = 0.5f;
            this.getWindow().setAttributes(params);
        }
    }

    /**
     * Maps the screen width in pixels to a text size in three steps: up to 320 gives 35, up to 480
     * gives 54, and anything wider gives 90. For example, 480 gives 54 and 1080 gives 90.
     */
    public static int getTextSizeForWidth(int widthPixels) {
        if (widthPixels <= 320) {
            return 35;
        } else if (widthPixels <= 480) {
            return 54;
        } else {
            return 90;
        }
    }

}
