/*
 * Title-less loading dialog that holds one message text and dims the screen behind it. setMessage
 * both sets the text and shows the dialog.
 */
package com.alnedex.hmreader.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnedex.hmreader.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        // Public callers always get the AlertDialogStyle theme, because the constructor that takes
        // a theme is private.
        this(context, R.style.AlertDialogStyle);
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        // The message view is looked up by the platform text1 id, so the layout must contain a
        // TextView with that id or setMessage will fail.
        messageView = (TextView) findViewById(android.R.id.text1);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the content behind the dialog to 30 percent.
            params.dimAmount = 0.3f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * This only acts while the dialog is hidden. On a dialog that is already showing it neither
     * updates the text nor shows the dialog again, so to change the message the dialog must be
     * dismissed first.
     */
    public void setMessage(String message) {
        if (!isShowing()) {
            messageView.setText(message);
            show();
        }
    }

}
