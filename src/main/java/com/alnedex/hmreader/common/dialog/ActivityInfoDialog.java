/*
 * Shows an activity promotion as a title-less dialog with an image loaded through Fresco and a
 * close button. The constructor stores the activity, the activity info and the callback in
 * package-private fields and then builds the views. The helper listeners in this package read
 * those fields back. setListener can be called after construction, because the show and click
 * listeners read the listener field only when the dialog is shown or tapped.
 */
package com.alnedex.hmreader.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.mine.view.ParticipateCallback;

public class ActivityInfoDialog extends Dialog{

    /**
     * These fields are package-private so that the show listener and the image click listener can
     * read them directly.
     */
    Activity activity;
    com.alnedex.hmreader.app.activitylink.ActivityLinkListener listener;
    ActivityInfo activityInfo;
    ParticipateCallback handler;

    public ActivityInfoDialog(Activity activity, ActivityInfo activityInfo, ParticipateCallback handler) {
        super(activity);
        this.activity = activity;
        this.activityInfo = activityInfo;
        this.handler = handler;
        init();
    }

    private void init(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activityinfo);
        setOnShowListener(new ActivityInfoShowListener(this));
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) this.findViewById(R.id.image);
        final ImageView closeBtn = (ImageView) this.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new CloseClickListener(this));
        ActivityInfoImageListener imageControllerListener = new ActivityInfoImageListener(this);
        // With no picture URL no image controller is set, but the click listener below is still
        // attached.
        if(!StringUtils.isEmpty(activityInfo.getPicUrl())){
            // A URL that starts with "http" is used as it is; any other URL goes through
            // absolutePicUrl.
            Uri uri = Uri.parse(activityInfo.getPicUrl().startsWith("http") ?
                    activityInfo.getPicUrl() : activityInfo.absolutePicUrl());
            simpleDraweeView.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(imageControllerListener)).setUri(uri).build());
        }
        simpleDraweeView.setOnClickListener(new ActivityInfoClickListener(this));
        Window window = this.getWindow();
        if(window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            // A default ColorDrawable is transparent, so it replaces the themed window background
            // and only the layout's own content is drawn.
            window.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams params = window.getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the content behind the dialog to half brightness.
            params.dimAmount = 0.5f;
            this.getWindow().setAttributes(params);
        }
    }

    /**
     * Returns this so the call can be chained directly onto the constructor.
     */
    public ActivityInfoDialog setListener(com.alnedex.hmreader.app.activitylink.ActivityLinkListener listener){
        this.listener = listener;
        return this;
    }

}
