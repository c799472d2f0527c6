/*
 * Shows a web page in a BrowserFragment. Static helpers build Intents whose title, url and
 * statistics extras HMWebViewActivity_ reads back into the three fields. The statistics value
 * becomes the page name. openInWebView instead starts the page through an implicit action in a new
 * task. After openForResult, result code 20 shows a recharge-done toast for members, or a dialog
 * inviting login for others.
 */
package com.alnedex.hmreader.app.common.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.lab.dialog.AlertDialog;
import com.iflytek.lab.util.PreferenceUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.base.BaseActivity;
import com.alnedex.hmreader.common.base.BrowserFragment;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.util.AppConfig;
import com.alnedex.hmreader.common.util.StatisticsReporter;

public class WebViewBaseActivity extends BaseActivity {
	/**
	 * HMWebViewActivity_ fills these fields from Intent extras before showPage runs; a field stays
	 * null when its extra was never supplied.
	 */
	String title;
	String url;
	String statistics;
	
	public static void openCategoryPage(Context context, String url) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		// The page name takes the text after the first '='. For example, url "x?id=5" gives
		// "PAGE_CATEGORY_5". For a url without '=', indexOf returns -1, so the whole url is
		// appended.
		intent.putExtra("statistics", "PAGE_CATEGORY_"+url.substring(url.indexOf("=")+1));
		intent.setClass(context, HMWebViewActivity_.class);
		context.startActivity(intent);
	}

	/**
	 * 通过action在新任务中打开webview
     */
	public static void openInWebView(Context context, String url, String title) {
        // The action is the app's package name plus ".HM_WEBVIEW", so some activity must declare
        // that action for the start to resolve.
        Intent intent = new Intent(HMApp.getInstance().getPackageName() + ".HM_WEBVIEW");
        intent.putExtra("url",url);
        intent.putExtra("title",title);

        // FLAG_ACTIVITY_NEW_TASK allows a context that is not an Activity, such as the
        // application, to start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	public static void openWithTitle(Context context, String title, String url) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.setClass(context, HMWebViewActivity_.class);
		context.startActivity(intent);
    }

	/**
	 * 带统计名称
     */
   public static void openWithStatistics(Context context, String title, String url,String sta) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("url", url);
	   intent.putExtra("statistics",sta);
		intent.setClass(context, HMWebViewActivity_.class);
		context.startActivity(intent);
	}
  /**
   * 打开需要返回充值结果的界面
   */
  public static void openForResult(Context context, String title, String url) {
    // The context must be an Activity, because it is cast for startActivityForResult. Request code
    // 20 is matched in HMWebViewActivity_.onActivityResult.
    Intent intent = new Intent();
    intent.putExtra("title", title);
    intent.putExtra("url", url);
    intent.setClass(context, HMWebViewActivity_.class);
    ((Activity)context).startActivityForResult(intent, 20);
  }

	public void showPage() {
		setHeaderTitle(title);
		BrowserFragment hmWebViewFragment = BrowserFragment.newInstance(title, url , null);
		//将网页Fragment放入R.id.fragment
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment, hmWebViewFragment)
				.commit();
	}

	@Override
	public String getPageName() {
		return statistics;
	}

  /**
   * 充值后的操作
   */
	public void onRechargeResult(int resultCode) {
    // 20 is the result code OrderSyncCallback sets after an order syncs as paid.
    if (resultCode == 20) {
      this.showRechargeTips();
    }
  }

  private void showRechargeTips() {
    if (AppConfig.isMember) {
      Toast.makeText(this, getString(R.string.recharge_done_tips), Toast.LENGTH_LONG).show();
    } else {
      // The amount is read from preferences under RECHARGE_AMOUNT, which this class does not
      // write. It goes to both the statistics event and the login button listener.
      String amount = PreferenceUtils.getInstance().getString("RECHARGE_AMOUNT");
      StatisticsReporter.rechargeDialogLogin("PAGE_RECHARGE", amount);
      new AlertDialog(this.activity).setMessage(getString(R.string.recharge_done_no_login_tips))
              .setCenterButton(getString(R.string.go_login),new RechargeLoginClickListener(this, amount)).show();
    }
  }

}
