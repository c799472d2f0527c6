/*
 * Builds the request addresses for the app's network calls, with one static getter per server
 * endpoint. Most getters append a fixed relative path to the service URL that
 * AppConfig.getConfig() returns at the moment of the call. Nothing is cached here, so the base
 * always reflects whatever AppConfig holds when the getter runs. Every getter first writes a debug
 * line through Logging.d naming its endpoint in the log text, then builds and returns the string.
 * Three getters take other routes: the system-config getter picks its base from string resources
 * by debug mode, the recharge page is built through AppConfig page helpers, and the user-info
 * getter returns a fixed external address.
 */
package com.alnedex.hmreader.common.network;

import com.iflytek.lab.util.IflyHelper;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Holds no fields, and all members are static, so the getters can be called in any order without
 * setup on this class itself.
 */
public class UrlConfig {

    /**
     * Joins by plain concatenation with no separator added. If getServiceUrl() returns B, the
     * result is B followed by book/catalog, so any slash between base and path has to come from B.
     */
    public static String getBookCatalogUrl() {
        Logging.d(" UrlConfig: ", " 获取书籍文本目录接口 book/catalog");
        return AppConfig.getConfig().getServiceUrl() + "book/catalog";
    }

    /**
     * Per its log label, this is the endpoint for a book's chapter text content. The base is read
     * again on each call, like all the service-URL getters.
     */
    public static String getBookChapterUrl() {
        Logging.d(" UrlConfig: ", " 获取书籍文本章节内容接口 book/chapter");
        return AppConfig.getConfig().getServiceUrl() + "book/chapter";
    }

    /**
     * Per its log label, this endpoint returns a download address for a text chapter, not the
     * chapter text itself.
     */
    public static String getChapterDownloadUrl() {
        Logging.d(" UrlConfig: ", " 获取文本章节下载URL接口 book/chapterDownloadUrl");
        return AppConfig.getConfig().getServiceUrl() + "book/chapterDownloadUrl";
    }

    /**
     * Per its log label, this is the audio information endpoint for a book's chapter, the audio
     * counterpart of getBookChapterUrl.
     */
    public static String getAudioChapterUrl() {
        Logging.d(" UrlConfig: ", " 获取书籍音频信息接口 audio/chapter");
        return AppConfig.getConfig().getServiceUrl() + "audio/chapter";
    }

    /**
     * Per its log label, this is the audio catalog endpoint, the counterpart of getBookCatalogUrl
     * for text.
     */
    public static String getAudioCatalogUrl() {
        Logging.d(" UrlConfig: ", " 获取书籍音频目录接口 audio/catalog");
        return AppConfig.getConfig().getServiceUrl() + "audio/catalog";
    }

    public static String getFontsUrl() {
        Logging.d(" UrlConfig: ", " 获取字体接口 app/fonts");
        return AppConfig.getConfig().getServiceUrl() + "app/fonts";
    }

    public static String getAnchorsUrl() {
        Logging.d(" UrlConfig: ", " 获取主播接口 anchor/anchors");
        return AppConfig.getConfig().getServiceUrl() + "anchor/anchors";
    }

    /**
     * Per its log label, this endpoint serves the bookstore channel pages.
     */
    public static String getChannelPagesUrl() {
        Logging.d(" UrlConfig: ", " 获取书城频道接口 channel/pages");
        return AppConfig.getConfig().getServiceUrl() + "channel/pages";
    }

    public static String getArticleBaseInfoUrl() {
        Logging.d(" UrlConfig: ", " 文章详情信息接口 /article/baseinfo");
        return AppConfig.getConfig().getServiceUrl() + "article/baseinfo";
    }

    /**
     * Per the log labels, errTypes lists the kinds of content error that can be reported, and
     * errCorrection, below, receives the correction feedback itself.
     */
    public static String getErrTypesUrl() {
        Logging.d(" UrlConfig: ", " 纠错类型接口 content/errTypes");
        return AppConfig.getConfig().getServiceUrl() + "content/errTypes";
    }

    public static String getErrCorrectionUrl() {
        Logging.d(" UrlConfig: ", " 内容纠错反馈接口 content/errCorrection");
        return AppConfig.getConfig().getServiceUrl() + "content/errCorrection";
    }

    public static String getUserUrl() {
        Logging.d(" UrlConfig: ", " 用户查询接口 /user");
        return AppConfig.getConfig().getServiceUrl() + "user";
    }

    /**
     * Per its log label, this is the user update endpoint, the write side of getUserUrl.
     */
    public static String getUserUpdateUrl() {
        Logging.d(" UrlConfig: ", " 用户更新接口 /user/update");
        return AppConfig.getConfig().getServiceUrl() + "user/update";
    }

    /**
     * Per its log label, this is the avatar upload endpoint. It shares the app/ prefix with the
     * fonts, feedback and update paths.
     */
    public static String getAvatarUploadUrl() {
        Logging.d(" UrlConfig: ", " 上传头像接口 /app/upload");
        return AppConfig.getConfig().getServiceUrl()+"app/upload";
    }

    public static String getLoginUrl() {
        Logging.d(" UrlConfig: ", " 登录接口 /user/login");
        return AppConfig.getConfig().getServiceUrl() + "user/login";
    }

    /**
     * Per its log label, this endpoint binds a phone number through a login call.
     * getVerificationUrl below serves the SMS verification code endpoint.
     */
    public static String getPhoneLoginUrl() {
        Logging.d(" UrlConfig: ", " 绑定手机号码接口 /user/phone/login");
        return AppConfig.getConfig().getServiceUrl() + "user/phone/login";
    }

    public static String getVerificationUrl() {
        Logging.d(" UrlConfig: ", " 短信验证码接口 /user/verification");
        return AppConfig.getConfig().getServiceUrl() + "user/verification";
    }

    public static String getFeedbackUrl() {
        Logging.d(" UrlConfig: ", " 意见反馈接口 app/feedback");
        return AppConfig.getConfig().getServiceUrl() + "app/feedback";
    }

    public static String getUpdateUrl() {
        Logging.d(" UrlConfig: ", " 检查更新接口 app/update");
        return AppConfig.getConfig().getServiceUrl() + "app/update";
    }

    /**
     * Per the log labels, collect and cancelCollect act on a single article, while
     * getCollectionsUrl queries the user's collection list under the user/ prefix.
     */
    public static String getCollectUrl() {
        Logging.d(" UrlConfig: ", " 收藏接口 article/collect");
        return AppConfig.getConfig().getServiceUrl() + "article/collect";
    }

    public static String getCollectionsUrl() {
        Logging.d(" UrlConfig: ", " 查询我的收藏接口 user/collections");
        return AppConfig.getConfig().getServiceUrl() + "user/collections";
    }

    public static String getCancelCollectUrl() {
        Logging.d(" UrlConfig: ", " 取消收藏接口 article/cancelCollect");
        return AppConfig.getConfig().getServiceUrl() + "article/cancelCollect";
    }

    /**
     * Per its log label, this endpoint checks shelf books for updates. Its path extends the
     * shelf/books path shared by the two getters further down.
     */
    public static String getLatestShelfBooksUrl() {
        Logging.d(" UrlConfig: ", " 书架检查更新接口 shelf/books/latest");
        return AppConfig.getConfig().getServiceUrl() + "shelf/books/latest";
    }

    /**
     * Per the log labels, guessYouLike and recommend both sit under book/, and recommend serves
     * recommendations shown alongside the reading text.
     */
    public static String getGuessYouLikeUrl() {
        Logging.d(" UrlConfig: ", " 猜你喜欢接口 book/guessYouLike");
        return AppConfig.getConfig().getServiceUrl() + "book/guessYouLike";
    }

    public static String getRecommendUrl() {
        Logging.d(" UrlConfig: ", " 获取正文书籍推荐 book/recommend");
        return AppConfig.getConfig().getServiceUrl() + "book/recommend";
    }

    public static String getArticlesUrl() {
        Logging.d(" UrlConfig: ", " 短文列表接口 article/articles");
        return AppConfig.getConfig().getServiceUrl() + "article/articles";
    }

    /**
     * Per the log labels, the three author getters share the author/ prefix and return the
     * author's info, short articles and books respectively.
     */
    public static String getAuthorBaseInfoUrl() {
        Logging.d(" UrlConfig: ", " 作者信息接口 author/baseinfo");
        return AppConfig.getConfig().getServiceUrl() + "author/baseinfo";
    }

    public static String getAuthorArticlesUrl() {
        Logging.d(" UrlConfig: ", " 作者短文接口 author/articles");
        return AppConfig.getConfig().getServiceUrl() + "author/articles";
    }

    public static String getAuthorBooksUrl() {
        Logging.d(" UrlConfig: ", " 作者书籍接口 author/books");
        return AppConfig.getConfig().getServiceUrl() + "author/books";
    }

    public static String getShelfBooksUrl() {
        Logging.d(" UrlConfig: ", " 获取云书架书籍接口 shelf/books");
        return AppConfig.getConfig().getServiceUrl() + "shelf/books";
    }

    public static String getUpdateShelfBooksUrl() {
        Logging.d(" UrlConfig: ", " 更新云书架书籍接口 shelf/books/update");
        return AppConfig.getConfig().getServiceUrl() + "shelf/books/update";
    }

    /**
     * Yields exactly the same string as getShelfBooksUrl; only the log labels differ. Editing the
     * path in one of these getters leaves the other unchanged.
     */
    public static String getDeleteShelfBooksUrl() {
        Logging.d(" UrlConfig: ", " 删除云书架书籍接口 shelf/books");
        return AppConfig.getConfig().getServiceUrl() + "shelf/books";
    }

    /**
     * Per the log labels, the search getters cover hot keywords, keyword suggestions and the
     * keyword search itself, all under search/.
     */
    public static String getHotWordsUrl() {
        Logging.d(" UrlConfig: ", " 热关键词查询接口 search/hotWords");
        return AppConfig.getConfig().getServiceUrl() + "search/hotWords";
    }

    public static String getSuggestionUrl() {
        Logging.d(" UrlConfig: ", " 关键字联想 search/suggestion");
        return AppConfig.getConfig().getServiceUrl() + "search/suggestion";
    }

    public static String getSearchContentsUrl() {
        Logging.d(" UrlConfig: ", " 搜索关键字 search/contents");
        return AppConfig.getConfig().getServiceUrl() + "search/contents";
    }

    public static String getQuickChannelBooksUrl() {
        Logging.d(" UrlConfig: ", " 阅读快捷入口书籍列表 channel/quick/books");
        return AppConfig.getConfig().getServiceUrl() + "channel/quick/books";
    }

    /**
     * Per its log label, this endpoint fetches a visitor ID.
     */
    public static String getUserIdUrl() {
        Logging.d(" UrlConfig: ", " 获取游客ID接口 user/userId");
        return AppConfig.getConfig().getServiceUrl() + "user/userId";
    }

    /**
     * Per its log label, this is the book base info endpoint. The path actually returned is
     * book/v2.
     */
    public static String getBookInfoUrl() {
        Logging.d(" UrlConfig: ", " 获取书籍基本信息接口 book");
        return AppConfig.getConfig().getServiceUrl() + "book/v2";
    }

    public static String getSyncHmBooksUrl() {
        Logging.d(" UrlConfig: ", " 获取咕咕书架中对应的海绵书籍信息列表 /shelf/syncHmBooks");
        return AppConfig.getConfig().getServiceUrl() + "shelf/syncHmBooks";
    }

    /**
     * Per the log labels, advertconfig and flowconfig, below, fetch configuration for ads and for
     * traffic redirection.
     */
    public static String getAdvertConfigUrl() {
        Logging.d(" UrlConfig: ", " 获取广告配置接口地址 app/advertconfig");
        return AppConfig.getConfig().getServiceUrl() + "app/advertconfig";
    }

    public static String getFlowConfigUrl() {
        Logging.d(" UrlConfig: ", " 导流 app/flowconfig");
        return AppConfig.getConfig().getServiceUrl() + "app/flowconfig";
    }

    /**
     * Per the log labels, checkSign queries the sign-in state, and getSignInUrl, below, performs
     * the sign-in.
     */
    public static String getCheckSignUrl() {
        Logging.d(" UrlConfig: ", " 检查签到接口 activity/checkSign");
        return AppConfig.getConfig().getServiceUrl() + "activity/checkSign";
    }

    public static String getSignInUrl() {
        Logging.d(" UrlConfig: ", " 签到接口 /activity/signIn");
        return AppConfig.getConfig().getServiceUrl() + "/activity/signIn";
    }

    public static String getActivityListUrl() {
        Logging.d(" UrlConfig: ", " 查询参加活动列表 /activity/activityList");
        return AppConfig.getConfig().getServiceUrl() + "activity/activityList";
    }

    public static String getParticipateUrl() {
        Logging.d(" UrlConfig: ", " 活动参加 activity/participate");
        return AppConfig.getConfig().getServiceUrl() + "activity/participate";
    }

    /**
     * Per the log labels, the account/ getters query the balance, recharge records, consume
     * records and, for single, the consume records for one book or chapter.
     */
    public static String getBalanceUrl() {
        Logging.d(" UrlConfig: ", " 阅泡余额查询 account/balance");
        return AppConfig.getConfig().getServiceUrl() + "account/balance";
    }

    public static String getRechargeRecordUrl() {
        Logging.d(" UrlConfig: ", " 充值记录查询 account/recharge");
        return AppConfig.getConfig().getServiceUrl() + "account/recharge";
    }

    public static String getConsumeRecordUrl() {
        Logging.d(" UrlConfig: ", " 消费记录查询 account/consume");
        return AppConfig.getConfig().getServiceUrl() + "account/consume";
    }

    public static String getSingleConsumeRecordUrl() {
        Logging.d(" UrlConfig: ", "单本(单章)书籍消费记录查询  /account/consume/single");
        return AppConfig.getConfig().getServiceUrl() + "account/consume/single";
    }

    /**
     * Does not use the service URL. The page path passed to buildPageUrl ends in a question mark,
     * so whatever buildUserParams returns is appended directly after it as the query part of the
     * page address.
     */
    public static String getRechargePageUrl() {
        Logging.d(" UrlConfig: ", "获取所有的充值金额列表  pages/sub/recharge.html?");
        return AppConfig.buildPageUrl("pages/sub/recharge.html?") + AppConfig.buildUserParams();
    }

    /**
     * Per the log labels, payOrder is the client payment endpoint for a recharge, and
     * syncPayResult reports an order's payment result back.
     */
    public static String getPayOrderUrl() {
        Logging.d(" UrlConfig: ", "客户端充值支付接口 hmpay/payOrder");
        return AppConfig.getConfig().getServiceUrl() + "hmpay/payOrder";
    }

    public static String getSyncPayResultUrl() {
        Logging.d(" UrlConfig: ", "同步订单支付结果接口 hmpay/syncPayResult");
        return AppConfig.getConfig().getServiceUrl() + "hmpay/syncPayResult";
    }

    /**
     * Bypasses AppConfig entirely. When IflyHelper.isDebug() is true, the base is the
     * url_server_debug string resource, otherwise url_server_release, with /app/sysconfig appended
     * in both cases. The result therefore depends only on the build's resources and debug flag,
     * not on the configuration the other getters read.
     */
    public static String getSysConfigUrl() {
        Logging.d(" UrlConfig: ", " 获取系统配置 /app/sysconfig");
        return IflyHelper.isDebug() ? HMApp.getInstance().getResources().getString(R.string.url_server_debug) + "/app/sysconfig" : HMApp.getInstance().getResources().getString(R.string.url_server_release) + "/app/sysconfig";
    }

    public static String getMallConfigUrl() {
        Logging.d(" UrlConfig: ", " 获取商城接口 app/mallconfig");
        return AppConfig.getConfig().getServiceUrl() + "app/mallconfig";
    }

    /**
     * Per the log labels, order places a chapter order, and chapters/chargeSum returns the total
     * charge for several chapters of a book.
     */
    public static String getBookOrderUrl() {
        Logging.d(" UrlConfig: ", "章节订购  /book/order");
        return AppConfig.getConfig().getServiceUrl() + "book/order";
    }

    public static String getChargeSumUrl() {
        Logging.d(" UrlConfig: ", "获取书籍多章节收费总金额  //book/chapters/chargeSum");
        return AppConfig.getConfig().getServiceUrl() + "book/chapters/chargeSum";
    }

    /**
     * Per the log labels, the getMigu* getters, with getOrderChapterInfoUrl, serve billing
     * records, the recharge address, chapter ordering info and the chapter catalog for that
     * billing source.
     */
    public static String getMiguConsumeRecordUrl() {
        Logging.d(" UrlConfig: ", "获取咪咕计费的充值与消费记录 /migu/consumeRecord");
        return AppConfig.getConfig().getServiceUrl() + "migu/consumeRecord";
    }

    /**
     * Per its log label, this endpoint uploads location information.
     */
    public static String getLocationUrl() {
        Logging.d(" UrlConfig: ", "上传位置信息  /app/location");
        return AppConfig.getConfig().getServiceUrl() + "/app/location";
    }

    public static String getMiguPayUrl() {
        Logging.d(" UrlConfig: ", "获取咪咕书籍的充值地址  /migu/payUrl");
        return AppConfig.getConfig().getServiceUrl() + "/migu/payUrl";
    }

    public static String getOrderChapterInfoUrl() {
        Logging.d(" UrlConfig: ", "获取订购咪咕章节信息地址  migu/book/orderOrBookChapter");
        return AppConfig.getConfig().getServiceUrl() + "migu/book/orderOrBookChapter";
    }

    public static String getMiguCatalogUrl() {
        Logging.d(" UrlConfig: ", "获取咪咕章节目录 /migu/book/catalog");
        return AppConfig.getConfig().getServiceUrl() + "migu/book/catalog";
    }
    /**
     * Returns a constant absolute address for fetching a WeChat user's profile. It ignores
     * AppConfig and the debug flag, so it is the same in every build.
     */
    public static String getWeixinUserInfoUrl(){
        Logging.d(" UrlConfig: ", "获取微信用户信息");
        return "https://api.weixin.qq.com/sns/userinfo";
    }
}
