/*
 * Feedback screen where the user writes a message of up to 200 characters and a contact. submit
 * checks that both are non-blank before calling the presenter's loadUserInfo. The presenter is
 * handed this activity, which implements FeedBackInfoProvider with the request getters and the
 * onSubmit callbacks below. Success and failure are posted as message codes to FeedBackHandler.
 * initViews must run after the views and hintText are set, because it attaches the watchers and
 * creates the presenter and the handler.
 */
package com.alnedex.hmreader.app.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.SimUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.mine.account.UserInfoPresenter;
import com.alnedex.hmreader.app.mine.view.FeedBackInfoProvider;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.HMApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackActivity extends BaseActivity implements FeedBackInfoProvider {

    /**
     * Launches FeedBackActivity_ rather than this class, with contents passed as the "content"
     * extra.
     */
    public static void start(Context context, String contents) {
        Intent intent = new Intent(context, FeedBackActivity_.class);
        intent.putExtra("content", contents);
        context.startActivity(intent);
    }

    public void initViews() {
        feedBackTask = new UserInfoPresenter(this);
        // A null or empty hint keeps the layout's own hint.
        if (!TextUtils.isEmpty(hintText)) {
            contentEdit.setHint(hintText);
        }
        // Two watchers both enforce the 200-character limit: limitWatcher acts after each change,
        // and CountTextWatcher, added in setupListeners, acts during it.
        contentEdit.addTextChangedListener(limitWatcher);
        setupListeners();
    }

    TextWatcher limitWatcher = new LimitTextWatcher(this);

    EditText contentEdit;

    EditText contactEdit;

    TextView countView;

    public void submit() {
        // Content is checked first, so an empty form warns only about the content; whitespace-only
        // input counts as empty.
        if ("".equals(contentEdit.getText().toString().trim())) {
            showWarning(getString(R.string.read_feed_content_no_null));
        } else if ("".equals(contactEdit.getText().toString().trim())) {
            showWarning(getString(R.string.read_feed_contact_no_null));
        } else {
            feedBackTask.loadUserInfo();
        }
    }

    private void setupListeners() {
        contentEdit.addTextChangedListener(new CountTextWatcher(this));
        // Created here, so the submit callbacks send nothing before initViews has run.
        resultHandler = new FeedBackHandler(this);
    }

    @Override
    protected String getPageName() {
        return "PAGE_HELP";
    }

    String hintText;

    private Handler resultHandler;
    private UserInfoPresenter feedBackTask;

    @Override
    public String getClientType() {
        return "1";
    }

    @Override
    public String getImei() {
        return IflyHelper.getIMEI(HMApp.getInstance());
    }

    @Override
    public String getImsi() {
        return SimUtils.getImsi(this);
    }

    @Override
    public String getContent() {
        // Example: "slow loading" with device id abc becomes "slow loading [deviceid = abc]"
        // before it is encoded.
        String content = contentEdit.getText().toString().trim();
        try {
            String deviceId = IflyHelper.getDeviceId(this);
            if (deviceId != null && deviceId.length() != 0) {
                content += " [deviceid = " + deviceId + "]";
            }
            // URL encoding turns spaces into "+" and non-ASCII text into %XX bytes; UTF-8 is
            // always supported, so the catch branch is not reached in practice.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public String getContact() {
        String contact = contactEdit.getText().toString().trim();
        try {
            // An empty contact is replaced by a fixed default string before encoding.
            contact = TextUtils.isEmpty(contact) ? "88888888888" : contact;
            return URLEncoder.encode(contact, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getDeviceInfo() {
        try {
            // The result is the manufacturer, the model, and then "Android" followed by the
            // version name; any exception yields an empty string.
            return IflyHelper.getOSManufacturer() + " " + IflyHelper.getDeviceModel() + " Android" + IflyHelper.getOSVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onSubmitStart() {
        setLoading(false);
    }

    @Override
    public void onSubmitSuccess() {
        if (resultHandler != null) {
            // Code 1 makes FeedBackHandler close the screen and broadcast success.
            resultHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSubmitFailed() {
        if (resultHandler != null) {
            // Code 3 makes FeedBackHandler show the failure toast.
            resultHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onSubmitFinished() {
        dismissLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
