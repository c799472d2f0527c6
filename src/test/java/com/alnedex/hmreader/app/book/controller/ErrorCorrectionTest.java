package com.alnedex.hmreader.app.book.controller;

import android.widget.CheckBox;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.TestApp;
import com.iflytek.lab.util.PreferenceUtils;

import hmserver.HmServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorCorrectionTest {
    @Rule
    public TestApp.Server server = new TestApp.Server();

    @Test
    public void reportFromTheReader() {
        BookReadActivity_ reader = ReadTest.read(TestApp.start(), "101");
        ReadTest.more(reader).getDialog().findViewById(R.id.btn_feedback).performClick();
        ErrorCorrectionActivity_ page = Robolectric.buildActivity(ErrorCorrectionActivity_.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        TestApp.run(1500);
        System.out.println("types " + page.errorTypeList.getAdapter().getCount() + " children " + page.errorTypeList.getChildCount());
        page.submitButton.performClick();
        TestApp.run(500);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " reports " + HmServer.reports().size());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 201; i++) sb.append('字');
        page.contentInput.setText(sb);
        System.out.println("len " + page.contentInput.getText().length() + " label " + page.lengthLabel.getText() + " toast " + ShadowToast.getTextOfLatestToast());
        page.contentInput.setText("错字");
        page.errorTypeList.performItemClick(page.errorTypeList.getChildAt(0), 0, 0);
        page.submitButton.performClick();
        TestApp.run(1500);
        for (Map<String, String> r : HmServer.reports()) System.out.println("report " + r);
        System.out.println("finished " + page.isFinishing() + " draft " + PreferenceUtils.getInstance().getString("feed_book_error"));
    }
}
