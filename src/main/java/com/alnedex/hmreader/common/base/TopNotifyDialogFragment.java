/*
 * Shows a frameless dialog anchored to the bottom of the screen and stretched to full screen
 * width, with a dimmed background and a custom window animation. It also offers two showNotify
 * helpers that pass a message to TopNotifyView.
 */
package com.alnedex.hmreader.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ant.topnotifyview.TopNotifyView;
import com.alnedex.hmreader.R;

public class TopNotifyDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.DialogAnimation1;
            // The 0.3 dim amount takes effect together with FLAG_DIM_BEHIND; both are set on the
            // attribute object returned by getAttributes.
            lp.dimAmount = 0.3f;
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width is set in onStart, once the dialog window exists. The height keeps whatever value
        // the window attributes already hold.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    public void showNotify(String msg) {
        // Exceptions from the notify call are caught and printed only in this String overload; the
        // resource-id overload lets them propagate.
        try {
            TopNotifyView.a(getActivity(), msg).a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotify(int msgId) {
        TopNotifyView.a(getActivity(), getString(msgId)).a();
    }
}
