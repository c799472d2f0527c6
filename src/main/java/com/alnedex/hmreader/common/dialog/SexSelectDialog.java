/*
 * Bottom sheet with two choice buttons and a close button. Picking a choice passes a fixed
 * one-character string to the DataCallback and then dismisses the dialog. The close button, a tap
 * outside or the back key dismisses it without calling back.
 */
package com.alnedex.hmreader.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.lab.util.CommonUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.view.DataCallback;

public class SexSelectDialog extends Dialog implements View.OnClickListener{

    DataCallback callback;

    private Context context;

    public SexSelectDialog(Context context, DataCallback callback) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.callback = callback;
        setContentView(R.layout.select_sex_dialog);
        Window window = getWindow();
        // The window is pinned to the bottom edge, stretched to the full screen width below and
        // given a white background.
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set in pixels from CommonUtils.getScreenWidth rather than with a layout
        // constant.
        params.width = CommonUtils.getScreenWidth(context);
        window.setAttributes(params);
        findViewById(R.id.btn_male).setOnClickListener(this);
        findViewById(R.id.btn_female).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here falls through with no effect.
        switch (v.getId()){
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_male:
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                callback.onTextReady("\u7537");
                dismiss();
                break;
            case R.id.btn_female:
                callback.onTextReady("\u5973");
                dismiss();
                break;
        }
    }
}
