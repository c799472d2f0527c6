/*
 * Builds one DAO for each of fifteen entity types over a single shared Database and keeps them for
 * the life of the session. Each DAO gets its own copy of the DaoConfig from the supplied map, with
 * an identity scope of the requested type. Each DAO is registered under its entity class, so the
 * greenDAO base-class methods that take an entity or entity class reach the right DAO. clear()
 * empties every one of those identity scopes, and the getters hand out the instances built here.
 */
package com.alnedex.hmreader.app.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Configs are kept as fields so clear() can reach each identity scope later; they are clones,
     * so the entries in the caller's map are never changed by this session.
     */
    private final DaoConfig audioDownloadRecordDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig purchaseRecordInfoDaoConfig;
    private final DaoConfig audioChapterDaoConfig;
    private final DaoConfig articleDaoConfig;
    private final DaoConfig activityInfoDaoConfig;
    private final DaoConfig anchorDaoConfig;
    private final DaoConfig bookmarkDaoConfig;
    private final DaoConfig downloadApkAdDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig autoBuyInfoDaoConfig;
    private final DaoConfig collectInfoDaoConfig;
    private final DaoConfig pushMessageInfoDaoConfig;
    private final DaoConfig textChapterInfoDaoConfig;
    private final DaoConfig browseInfoDaoConfig;

    /**
     * Each DAO is created once in the constructor and never replaced, so every getter returns the
     * same instance for this session.
     */
    private final AudioDownloadRecordDao audioDownloadRecordDao;
    private final BookDao bookDao;
    private final PurchaseRecordInfoDao purchaseRecordInfoDao;
    private final AudioChapterDao audioChapterDao;
    private final ArticleDao articleDao;
    private final ActivityInfoDao activityInfoDao;
    private final AnchorDao anchorDao;
    private final BookmarkDao bookmarkDao;
    private final DownloadApkAdDao downloadApkAdDao;
    private final UserDao userDao;
    private final AutoBuyInfoDao autoBuyInfoDao;
    private final CollectInfoDao collectInfoDao;
    private final PushMessageInfoDao pushMessageInfoDao;
    private final TextChapterInfoDao textChapterInfoDao;
    private final BrowseInfoDao browseInfoDao;

    /**
     * The map must have an entry for every one of the fifteen DAO classes below; a missing key
     * makes get() return null, and the following clone() then throws NullPointerException, so no
     * session is built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps this database, and every DAO built below runs its statements
        // through it.
        super(db);

        // Cloning before initIdentityScope gives the scope to this session alone, so two sessions
        // built from the same map do not share cached entity objects; the same clone-then-init
        // pair repeats for each config.
        audioDownloadRecordDaoConfig = daoConfigMap.get(AudioDownloadRecordDao.class).clone();
        audioDownloadRecordDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        purchaseRecordInfoDaoConfig = daoConfigMap.get(PurchaseRecordInfoDao.class).clone();
        purchaseRecordInfoDaoConfig.initIdentityScope(type);

        audioChapterDaoConfig = daoConfigMap.get(AudioChapterDao.class).clone();
        audioChapterDaoConfig.initIdentityScope(type);

        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        activityInfoDaoConfig = daoConfigMap.get(ActivityInfoDao.class).clone();
        activityInfoDaoConfig.initIdentityScope(type);

        anchorDaoConfig = daoConfigMap.get(AnchorDao.class).clone();
        anchorDaoConfig.initIdentityScope(type);

        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        downloadApkAdDaoConfig = daoConfigMap.get(DownloadApkAdDao.class).clone();
        downloadApkAdDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        autoBuyInfoDaoConfig = daoConfigMap.get(AutoBuyInfoDao.class).clone();
        autoBuyInfoDaoConfig.initIdentityScope(type);

        collectInfoDaoConfig = daoConfigMap.get(CollectInfoDao.class).clone();
        collectInfoDaoConfig.initIdentityScope(type);

        pushMessageInfoDaoConfig = daoConfigMap.get(PushMessageInfoDao.class).clone();
        pushMessageInfoDaoConfig.initIdentityScope(type);

        textChapterInfoDaoConfig = daoConfigMap.get(TextChapterInfoDao.class).clone();
        textChapterInfoDaoConfig.initIdentityScope(type);

        browseInfoDaoConfig = daoConfigMap.get(BrowseInfoDao.class).clone();
        browseInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope; each DAO also gets this
        // session back, so it can reach the session's other DAOs.
        audioDownloadRecordDao = new AudioDownloadRecordDao(audioDownloadRecordDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        purchaseRecordInfoDao = new PurchaseRecordInfoDao(purchaseRecordInfoDaoConfig, this);
        audioChapterDao = new AudioChapterDao(audioChapterDaoConfig, this);
        articleDao = new ArticleDao(articleDaoConfig, this);
        activityInfoDao = new ActivityInfoDao(activityInfoDaoConfig, this);
        anchorDao = new AnchorDao(anchorDaoConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        downloadApkAdDao = new DownloadApkAdDao(downloadApkAdDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        autoBuyInfoDao = new AutoBuyInfoDao(autoBuyInfoDaoConfig, this);
        collectInfoDao = new CollectInfoDao(collectInfoDaoConfig, this);
        pushMessageInfoDao = new PushMessageInfoDao(pushMessageInfoDaoConfig, this);
        textChapterInfoDao = new TextChapterInfoDao(textChapterInfoDaoConfig, this);
        browseInfoDao = new BrowseInfoDao(browseInfoDaoConfig, this);

        // Registration maps the entity class to its DAO, letting base-class calls such as
        // insert(entity) or load(Book.class, key) find the DAO without the caller naming it.
        registerDao(AudioDownloadRecord.class, audioDownloadRecordDao);
        registerDao(Book.class, bookDao);
        registerDao(PurchaseRecordInfo.class, purchaseRecordInfoDao);
        registerDao(AudioChapter.class, audioChapterDao);
        registerDao(Article.class, articleDao);
        registerDao(ActivityInfo.class, activityInfoDao);
        registerDao(Anchor.class, anchorDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(DownloadApkAd.class, downloadApkAdDao);
        registerDao(User.class, userDao);
        registerDao(AutoBuyInfo.class, autoBuyInfoDao);
        registerDao(CollectInfo.class, collectInfoDao);
        registerDao(PushMessageInfo.class, pushMessageInfoDao);
        registerDao(TextChapterInfo.class, textChapterInfoDao);
        registerDao(BrowseInfo.class, browseInfoDao);
    }
    
    /**
     * Drops every cached entity from all fifteen identity scopes, so the next load reads rows from
     * the database again instead of returning the cached objects.
     */
    public void clear() {
        audioDownloadRecordDaoConfig.clearIdentityScope();
        bookDaoConfig.clearIdentityScope();
        purchaseRecordInfoDaoConfig.clearIdentityScope();
        audioChapterDaoConfig.clearIdentityScope();
        articleDaoConfig.clearIdentityScope();
        activityInfoDaoConfig.clearIdentityScope();
        anchorDaoConfig.clearIdentityScope();
        bookmarkDaoConfig.clearIdentityScope();
        downloadApkAdDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        autoBuyInfoDaoConfig.clearIdentityScope();
        collectInfoDaoConfig.clearIdentityScope();
        pushMessageInfoDaoConfig.clearIdentityScope();
        textChapterInfoDaoConfig.clearIdentityScope();
        browseInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Like the other getters below, returns the DAO built in the constructor, not a new one.
     */
    public AudioDownloadRecordDao getAudioDownloadRecordDao() {
        return audioDownloadRecordDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public PurchaseRecordInfoDao getPurchaseRecordInfoDao() {
        return purchaseRecordInfoDao;
    }

    public AudioChapterDao getAudioChapterDao() {
        return audioChapterDao;
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public ActivityInfoDao getActivityInfoDao() {
        return activityInfoDao;
    }

    public AnchorDao getAnchorDao() {
        return anchorDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public DownloadApkAdDao getDownloadApkAdDao() {
        return downloadApkAdDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public AutoBuyInfoDao getAutoBuyInfoDao() {
        return autoBuyInfoDao;
    }

    public CollectInfoDao getCollectInfoDao() {
        return collectInfoDao;
    }

    public PushMessageInfoDao getPushMessageInfoDao() {
        return pushMessageInfoDao;
    }

    public TextChapterInfoDao getTextChapterInfoDao() {
        return textChapterInfoDao;
    }

    public BrowseInfoDao getBrowseInfoDao() {
        return browseInfoDao;
    }

}
