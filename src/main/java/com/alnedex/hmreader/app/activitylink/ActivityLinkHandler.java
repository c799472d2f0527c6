/*
 * Turns an activity entry's numeric link type into an action. Every click is first reported to
 * statistics under the page name given at construction. It is then dispatched to buying, a web
 * page, the recharge screen, a book page or login. recordView only sends a statistics report and
 * opens nothing.
 */
package com.alnedex.hmreader.app.activitylink;

import android.app.Activity;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ActivityInfo;
import com.alnedex.hmreader.app.book.controller.BookDetailPage;
import com.alnedex.hmreader.app.common.controller.WebViewBaseActivity;
import com.alnedex.hmreader.app.mine.account.BuyPresenter;
import com.alnedex.hmreader.app.mine.controller.LoginLauncher;
import com.alnedex.hmreader.app.mine.controller.PayActivityLauncher;
import com.alnedex.hmreader.app.mine.view.ParticipateCallback;
import com.alnedex.hmreader.common.util.StatisticsReporter;

/**
 * 显示和点击活动链接的实现类
 *
 */

public class ActivityLinkHandler implements ActivityLinkListener {

    /**
     * Passed as the page name to every StatisticsReporter call, so reports from different screens
     * can be told apart.
     */
    private String pageName; //统计页面名

    public ActivityLinkHandler(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void recordView(ActivityInfo activityInfo) {
        StatisticsReporter.dialogActClick(pageName, activityInfo.getCode());
    }

    @Override
    public void handleClick(final Activity activity, final ActivityInfo activityInfo, final ParticipateCallback callback) {
        StatisticsReporter.actDialogClick(pageName, activityInfo.getCode());
        switch (activityInfo.getLinkType()) {
            case 1: //购买
                // The code is passed as the item to buy; the callback given to handleClick goes to
                // the presenter.
                new BuyPresenter(callback).buy(activityInfo.getCode(), 0L);
                break;
            case 2:
                //跳转URL
                StatisticsReporter.intoActivity(pageName, activityInfo.getCode());
                // A blank link still records the intoActivity report above, but opens nothing.
                if (!StringUtils.isBlank(activityInfo.getLink())) {
                    // The prefix test also matches "https", so those links are used as given;
                    // anything else is resolved through absoluteLinkUrl first.
                    if (activityInfo.getLink().startsWith("http")) {
                        WebViewBaseActivity.openCategoryPage(activity, activityInfo.getLink());
                    } else {
                        WebViewBaseActivity.openCategoryPage(activity, activityInfo.absoluteLinkUrl());
                    }
                }
                break;
            case 3: //跳转充值
                StatisticsReporter.intoRecharge(pageName, activityInfo.getCode());
                PayActivityLauncher.start(activity, activity.getString(R.string.mine_recharge), "pay_proprietary_type");
                break;
            case 4: //跳转到书籍界面
                // For this type, the link field is passed straight to BookDetailPage.start rather
                // than being treated as a URL.
                BookDetailPage.start(activity, activityInfo.getLink());
                break;

            case 5: //跳转到登录
                LoginLauncher.start(activity);
                break;

            // Unknown link types only record the click report made before the switch.
            default:
                break;
        }
    }

}
