/*
 * Collects a content error report for a book chapter or an article and keeps it as a draft.
 * Starter methods pass the ids, name, type and location as extras; restoreDraft starts loading the
 * error types and refills the inputs and saved selection from preferences under keys that depend
 * on whether the type is 2. onErrorTypes shows the list through ErrorTypeAdapter, which pre-checks
 * saved ids. On submit, getErrorTypes reads the checked boxes, saves the draft and adds a default
 * id, and the loader callbacks broadcast success or failure locally.
 */
package com.alnedex.hmreader.app.book.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.ListUtils;
import com.iflytek.lab.util.PreferenceUtils;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.Article;
import com.alnedex.hmreader.app.bean.ErrorType;
import com.alnedex.hmreader.app.book.loader.ErrorTypeLoader;
import com.alnedex.hmreader.app.book.loader.OrderLoader;
import com.alnedex.hmreader.app.book.view.ErrorTypeCallback;
import com.alnedex.hmreader.app.book.view.FeedbackCallback;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ErrorCorrectionActivity extends BaseActivity implements FeedbackCallback, ErrorTypeCallback {
    String chapterId;
    String chapterName;
    String contentId;
    EditText contentInput;
    EditText contactInput;
    /**
     * Location of the reported error as passed by the starter; article reports use 0.
     */
    int errorLocation;
    NoScrollListView errorTypeList;
    /**
     * Error types from the last load; their positions match the list rows.
     */
    List<ErrorType> errorTypes;
    /**
     * 2 selects the article draft keys and default id 18, 1 gives default id 12, and any other
     * value gives default id 5.
     */
    int feedbackType;
    TextWatcher lengthWatcher = new ContentLengthWatcher(this);
    ScrollView scrollView;
    /**
     * Ids restored from the draft; ErrorTypeAdapter checks the rows whose id is in this list.
     */
    List<String> savedTypeIds = new ArrayList();
    /**
     * Ids of the checked rows, rebuilt by collectSelectedTypes on each getErrorTypes call.
     */
    List<String> selectedTypeIds = new ArrayList();
    Button submitButton;
    TextView lengthLabel;

    public static void startErrorCorrection(Context context, int feedbackType, String contentId, String chapterId, String chapterName, int errorLocation) {
        // Targets the generated ErrorCorrectionActivity_ subclass; the extras are read back by the
        // keys "type", "contentId", "chapterId", "chapterName" and "errorLocation".
        Intent intent = new Intent(context, ErrorCorrectionActivity_.class);
        intent.putExtra("type", feedbackType);
        intent.putExtra("contentId", contentId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("errorLocation", errorLocation);
        context.startActivity(intent);
    }

    public static void startErrorCorrectionForArticle(Context context, int feedbackType, Article article) {
        Intent intent = new Intent(context, ErrorCorrectionActivity_.class);
        intent.putExtra("type", feedbackType);
        intent.putExtra("contentId", article.getArticleId());
        // Articles have no chapter, so chapter id "0" and location 0 are sent, and the article
        // title is sent as the chapter name.
        intent.putExtra("chapterId", "0");
        intent.putExtra("chapterName", article.getTitle());
        intent.putExtra("errorLocation", 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void restoreDraft() {
        new ErrorTypeLoader(this).loadErrorTypes();
        String errorTips;
        String contact;
        String errorTypes;
        if (this.feedbackType == 2) {
            errorTips = PreferenceUtils.getInstance().getString("feed_article_error");
            contact = PreferenceUtils.getInstance().getString("feed_article_error_contact");
            errorTypes = PreferenceUtils.getInstance().getString("feed_article_error_index");
        } else {
            errorTips = PreferenceUtils.getInstance().getString("feed_book_error");
            contact = PreferenceUtils.getInstance().getString("feed_book_error_contact");
            errorTypes = PreferenceUtils.getInstance().getString("feed__book_error_index");
        }
        // The saved selection is used only when the stored string is non-empty and parses to a
        // list; otherwise the empty list stays.
        if (!(TextUtils.isEmpty(errorTypes) || ListUtils.toList(errorTypes) == null)) {
            this.savedTypeIds = ListUtils.toList(errorTypes);
        }
        if (!TextUtils.isEmpty(errorTips)) {
            this.contentInput.setText(errorTips);
        }
        if (!TextUtils.isEmpty(contact)) {
            this.contactInput.setText(contact);
        }
        // Added after the draft text is set, so restoring the draft does not run the 200-character
        // check or update the count label.
        this.contentInput.addTextChangedListener(this.lengthWatcher);
    }

    @Override
    public int getCount2() {
        return this.feedbackType;
    }

    @Override
    public void onLoadStart() {
        // 8 is View.GONE; the form stays hidden until the error types arrive, and 0 (View.VISIBLE)
        // shows it again.
        this.scrollView.setVisibility(8);
    }

    @Override
    public void onErrorTypes(List<ErrorType> errorTypes) {
        this.scrollView.setVisibility(0);
        this.errorTypes = errorTypes;
        this.errorTypeList.setAdapter(new ErrorTypeAdapter(this, this, errorTypes, R.layout.item_list_error_type));
    }

    public void collectSelectedTypes() {
        // Expects a child row for each adapter position; each checked box adds the id that
        // ErrorTypeAdapter stored in its tag.
        int count = this.errorTypeList.getAdapter().getCount();
        this.selectedTypeIds.clear();
        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) this.errorTypeList.getChildAt(i).findViewById(R.id.checkbox);
            if (checkBox.isChecked()) {
                this.selectedTypeIds.add(checkBox.getTag().toString());
            }
        }
    }

    @Override
    public void onError(IflyException e) {
        showMessage(e.getMessage(), 2);
    }

    @Override
    public void onFinish() {
        hideLoading();
    }

    void toggleType(int position) {
        ErrorType errorType = (ErrorType) this.errorTypes.get(position);
        // Flips the row's checkbox; collectSelectedTypes later reads the id from its tag.
        CheckBox checkBox = (CheckBox) this.errorTypeList.getChildAt(position).findViewById(R.id.checkbox);
        boolean checked = !checkBox.isChecked();
        checkBox.setChecked(checked);
    }

    void submitFeedback() {
        // getErrorTypes also saves the draft and adds the default id when nothing is checked.
        String currentType = getErrorTypes();
        // Example: a book report (type 1) with no box checked yields "12"; with empty content a
        // toast asks for text and nothing is sent.
        if (("5".equals(currentType) || "12".equals(currentType) || "18".equals(currentType)) && "".equals(getContent())) {
            showToast(R.string.read_feed_content_no_null);
        } else {
            new OrderLoader(this).loadPurchaseInfo();
        }
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public String getContact() {
        return this.contactInput.getEditableText().toString();
    }

    @Override
    public String getContentId() {
        return this.contentId;
    }

    @Override
    public String getTypeString() {
        return String.valueOf(this.feedbackType);
    }

    @Override
    public String getChapterId() {
        // An empty chapter id is reported as "0" and an empty chapter name as "".
        return StringUtils.isEmpty(this.chapterId) ? "0" : this.chapterId;
    }

    @Override
    public String getChapterName() {
        return StringUtils.isEmpty(this.chapterName) ? "" : this.chapterName;
    }

    @Override
    public String getErrorLocation() {
        return String.valueOf(this.errorLocation);
    }

    @Override
    public String getErrorTypes() {
        collectSelectedTypes();
        // The draft is saved before the default id is added, so an empty selection is restored
        // with no box checked.
        if (this.feedbackType == 2) {
            PreferenceUtils.getInstance().putString("feed_article_error", this.contentInput.getText().toString());
            PreferenceUtils.getInstance().putString("feed_article_error_contact", this.contactInput.getText().toString());
            PreferenceUtils.getInstance().putString("feed_article_error_index", ListUtils.toString(this.selectedTypeIds));
        } else {
            PreferenceUtils.getInstance().putString("feed_book_error", this.contentInput.getText().toString());
            PreferenceUtils.getInstance().putString("feed_book_error_contact", this.contactInput.getText().toString());
            PreferenceUtils.getInstance().putString("feed__book_error_index", ListUtils.toString(this.selectedTypeIds));
        }
        if (this.feedbackType == 2) {
            if (this.selectedTypeIds.size() == 0) {
                this.selectedTypeIds.add(new String("18"));
            }
        } else if (this.feedbackType == 1) {
            if (this.selectedTypeIds.size() == 0) {
                this.selectedTypeIds.add(new String("12"));
            }
        } else if (this.selectedTypeIds.size() == 0) {
            this.selectedTypeIds.add(new String("5"));
        }
        // Returns the selection as one string built by ListUtils.toString, the same form
        // restoreDraft parses with ListUtils.toList.
        return ListUtils.toString(this.selectedTypeIds);
    }

    @Override
    public String getContent() {
        return this.contentInput.getEditableText().toString();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onSubmitSuccess() {
        // Announces success only through a local FEED_SUCCESS broadcast.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.iflytek.ggread.action.FEED_SUCCESS"));
    }

    @Override
    public void onSubmitFailed(IflyException e) {
        // When connected the exception message is broadcast; offline the network-unavailable
        // string is sent instead, both under "err_msg" with the FEED_FAILD action.
        if (IflyHelper.isConnectNetwork(this)) {
            Intent intent = new Intent("com.iflytek.ggread.action.FEED_FAILD");
            intent.putExtra("err_msg", e.getMessage());
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }
        Intent intent = new Intent("com.iflytek.ggread.action.FEED_FAILD");
        intent.putExtra("err_msg", getString(R.string.network_not_available));
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
