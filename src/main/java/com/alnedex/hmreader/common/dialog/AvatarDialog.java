/*
 * Two-button dialog that offers a camera shot on the left or an album pick on the right. Either
 * one starts an activity for a result, which the caller's activity must tell apart by request
 * code.
 */
package com.alnedex.hmreader.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.iflytek.lab.dialog.AlertDialog;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.view.DataCallback;

import java.io.File;

/**
 * 头像选择：拍照（请求码 10，照片文件先交给 DataCallback.onFileReady）或相册（请求码 11）。
 */
public class AvatarDialog extends AlertDialog implements AlertDialog.OnClickListener {

    private Activity activity;
    private DataCallback callback;

    public AvatarDialog(Activity activity, DataCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        setDialogitle(activity.getString(R.string.avatar_title));
        // The left button uses a separate listener; the right one is handled by this class's own
        // onClick.
        setLeftButton(R.string.avatar_camera, new DialogClickListener(this));
        setRightButton(R.string.avatar_album, this);
    }

    void onAlertButtonClick() {
        // A millisecond timestamp names the file, so each shot gets its own file in the app's
        // external "avatar" folder.
        File file = new File(activity.getExternalFilesDir("avatar"), System.currentTimeMillis() + ".jpg");
        // The callback gets the file before the camera starts because, with EXTRA_OUTPUT, the
        // photo is written to that file instead of being returned in the result.
        callback.onFileReady(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 11);
    }
}
