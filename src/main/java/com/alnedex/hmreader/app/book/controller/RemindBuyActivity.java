/*
 * Shows a full-width, dimmed prompt docked to the bottom of the screen that offers to buy a book
 * chapter, with two buttons and a tappable background whose actions live in separate listener
 * classes. The starter raises ChargeManager's dialogShowing flag, and both finish and onDestroy
 * lower it.
 */
package com.alnedex.hmreader.app.book.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.lab.util.CommonUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Book;
import com.alnedex.hmreader.common.manager.ChargeManager;

public class RemindBuyActivity extends Activity {

    /**
     * Read from the "chapterId" extra; 0 when the extra is absent.
     */
    int chapterId;
    Book book;

    /**
     * Does nothing when context is null; unlike the recharge starters, it then leaves the flag
     * untouched.
     */
    public static void startRemindBuy(Context context, Book book, int chapterId) {
        if (context != null) {
            ChargeManager.getInstance().dialogShowing = true;
            Intent intent = new Intent();
            intent.setClass(context, RemindBuyActivity.class);
            intent.putExtra("book", book);
            intent.putExtra("chapterId", chapterId);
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remind_buy_layout);
        book = (Book) getIntent().getParcelableExtra("book");
        chapterId = getIntent().getIntExtra("chapterId", 0);
        Window w = getWindow();
        // Anchors the window at the bottom, spans the full screen width and dims what lies behind
        // it to half strength.
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.width = CommonUtils.getScreenWidth(this);
        layoutParams.dimAmount = 0.5f;
        w.setAttributes(layoutParams);
        findViewById(R.id.remind_left_btn).setOnClickListener(new RemindLeftClickListener(this));
        findViewById(R.id.remind_right_btn).setOnClickListener(new RemindRightClickListener(this));
        findViewById(R.id.remind_layout).setOnClickListener(new RemindLayoutClickListener(this));
    }

    @Override
    public void finish() {
        // Lowered as soon as closing starts rather than at destruction; onDestroy repeats it for
        // exits that do not pass through finish.
        ChargeManager.getInstance().dialogShowing = false;
        super.finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.pull_down);
    }

    @Override
    protected void onDestroy() {
        ChargeManager.getInstance().dialogShowing = false;
        super.onDestroy();
    }
}
