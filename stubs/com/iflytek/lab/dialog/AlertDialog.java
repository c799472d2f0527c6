// Replacement for the maker's utility library, written from the app's calls: a message dialog with up to three buttons.
package com.iflytek.lab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog extends Dialog {

    public interface OnClickListener {
        void onClick(View v);
    }

    private final TextView title;
    private final TextView message;
    // 0 left, 1 right, 2 center (the index setHighlight takes)
    private final Button[] buttons = new Button[3];

    public AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        title = text(context, root, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setVisibility(View.GONE);
        message = text(context, root, 15);
        message.setPadding(0, pad, 0, pad);
        LinearLayout row = new LinearLayout(context);
        root.addView(row);
        for (int i : new int[]{0, 2, 1}) {
            buttons[i] = new Button(context);
            buttons[i].setVisibility(View.GONE);
            buttons[i].setTextColor(Color.DKGRAY);
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
    }

    private static TextView text(Context context, LinearLayout parent, int sp) {
        TextView v = new TextView(context);
        v.setTextSize(sp);
        v.setTextColor(Color.BLACK);
        v.setGravity(Gravity.CENTER);
        parent.addView(v);
        return v;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public AlertDialog setDialogitle(String text) {
        setTitle(text);
        return this;
    }

    public AlertDialog setMessage(int resId) {
        return setMessage(getContext().getString(resId));
    }

    public AlertDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public AlertDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public AlertDialog setHighlight(int which) {
        buttons[which].setTextColor(0xFFE5534B);
        buttons[which].setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    // A click closes the dialog, unless keepOpen (a forced dialog stays up), then calls the listener.
    private AlertDialog button(int which, CharSequence text, final boolean keepOpen, final OnClickListener listener) {
        Button b = buttons[which];
        b.setText(text);
        b.setVisibility(View.VISIBLE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keepOpen) dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public AlertDialog setLeftButton(int resId, OnClickListener listener) {
        return button(0, getContext().getString(resId), false, listener);
    }

    public AlertDialog setLeftButton(String text, OnClickListener listener) {
        return button(0, text, false, listener);
    }

    public AlertDialog setRightButton(int resId) {
        return setRightButton(resId, null);
    }

    public AlertDialog setRightButton(int resId, OnClickListener listener) {
        return button(1, getContext().getString(resId), false, listener);
    }

    public AlertDialog setRightButton(String text, OnClickListener listener) {
        return button(1, text, false, listener);
    }

    public AlertDialog setCenterButton(int resId) {
        return button(2, getContext().getString(resId), false, null);
    }

    public AlertDialog setCenterButton(String text, OnClickListener listener) {
        return button(2, text, false, listener);
    }

    public AlertDialog setCenterButton(String text, boolean keepOpen, OnClickListener listener) {
        return button(2, text, keepOpen, listener);
    }
}
