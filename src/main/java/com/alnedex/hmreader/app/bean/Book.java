package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnedex.hmreader.common.util.AppConfig;

/**
 * Entity mapped to table "BOOK".
 * A book on the shelf or in the store, with the reading and listening position.
 */
public class Book implements Parcelable {
    public static final int BOOK_READ_TYPE_READ = 0;
    public static final int BOOK_READ_TYPE_TTS = 1;
    public static final int BOOK_READ_TYPE_AUDIO = 2;
    public static final String ON_THE_SHELF = "0";
    public static final String OFF_THE_SHELF = "1";

    private Long id;
    private String bookId;
    private String name;
    private String description;
    private String words;
    private String authorId;
    private String author;
    private boolean isHomePage;
    private String anchorId;
    private String anchor;
    private String coverUrl;
    private String serialStatus;
    private String firstCategoryId;
    private String firstCategory;
    private String secondCategoryId;
    private String secondCategory;
    private String thirdCategoryId;
    private String thirdCategory;
    private int latestChapterId;
    private String latestChapterName;
    private String updateTime;
    private String chapterUpdateTime;
    private int latestChapterCount;
    private boolean hasAudio;
    private String audioUpdateTime;
    private int audioLatestChapterCount;
    private long lastReadTime;
    private int readType;
    private boolean updateStatus;
    private int readTextChapterId;
    private int readTextChapterOffset;
    private int listenAudioChapterId;
    private long listenTime;
    private boolean visibility;
    private String offShelf;
    private String price;
    private String promotionPrice;
    private String chargeMode;
    private String startChargeChapter;
    private String contentId;
    private String storageMedium;
    private String chargeSys = "";
    private String contentType;

    public Book() {
    }

    public Book(Long id, String bookId, String name, String description, String words, String authorId,
            String author, boolean isHomePage, String anchorId, String anchor, String coverUrl,
            String serialStatus, String firstCategoryId, String firstCategory, String secondCategoryId,
            String secondCategory, String thirdCategoryId, String thirdCategory, int latestChapterId,
            String latestChapterName, String updateTime, String chapterUpdateTime, int latestChapterCount,
            boolean hasAudio, String audioUpdateTime, int audioLatestChapterCount, long lastReadTime,
            int readType, boolean updateStatus, int readTextChapterId, int readTextChapterOffset,
            int listenAudioChapterId, long listenTime, boolean visibility, String offShelf, String price,
            String promotionPrice, String chargeMode, String startChargeChapter, String contentId,
            String storageMedium, String chargeSys, String contentType) {
        this.id = id;
        this.bookId = bookId;
        this.name = name;
        this.description = description;
        this.words = words;
        this.authorId = authorId;
        this.author = author;
        this.isHomePage = isHomePage;
        this.anchorId = anchorId;
        this.anchor = anchor;
        this.coverUrl = coverUrl;
        this.serialStatus = serialStatus;
        this.firstCategoryId = firstCategoryId;
        this.firstCategory = firstCategory;
        this.secondCategoryId = secondCategoryId;
        this.secondCategory = secondCategory;
        this.thirdCategoryId = thirdCategoryId;
        this.thirdCategory = thirdCategory;
        this.latestChapterId = latestChapterId;
        this.latestChapterName = latestChapterName;
        this.updateTime = updateTime;
        this.chapterUpdateTime = chapterUpdateTime;
        this.latestChapterCount = latestChapterCount;
        this.hasAudio = hasAudio;
        this.audioUpdateTime = audioUpdateTime;
        this.audioLatestChapterCount = audioLatestChapterCount;
        this.lastReadTime = lastReadTime;
        this.readType = readType;
        this.updateStatus = updateStatus;
        this.readTextChapterId = readTextChapterId;
        this.readTextChapterOffset = readTextChapterOffset;
        this.listenAudioChapterId = listenAudioChapterId;
        this.listenTime = listenTime;
        this.visibility = visibility;
        this.offShelf = offShelf;
        this.price = price;
        this.promotionPrice = promotionPrice;
        this.chargeMode = chargeMode;
        this.startChargeChapter = startChargeChapter;
        this.contentId = contentId;
        this.storageMedium = storageMedium;
        this.chargeSys = chargeSys;
        this.contentType = contentType;
    }

    protected Book(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        bookId = in.readString();
        name = in.readString();
        description = in.readString();
        words = in.readString();
        authorId = in.readString();
        author = in.readString();
        isHomePage = in.readByte() != 0;
        anchorId = in.readString();
        anchor = in.readString();
        coverUrl = in.readString();
        serialStatus = in.readString();
        firstCategoryId = in.readString();
        firstCategory = in.readString();
        secondCategoryId = in.readString();
        secondCategory = in.readString();
        thirdCategoryId = in.readString();
        thirdCategory = in.readString();
        latestChapterId = in.readInt();
        latestChapterName = in.readString();
        updateTime = in.readString();
        chapterUpdateTime = in.readString();
        latestChapterCount = in.readInt();
        hasAudio = in.readByte() != 0;
        audioUpdateTime = in.readString();
        audioLatestChapterCount = in.readInt();
        lastReadTime = in.readLong();
        readType = in.readInt();
        updateStatus = in.readByte() != 0;
        readTextChapterId = in.readInt();
        readTextChapterOffset = in.readInt();
        listenAudioChapterId = in.readInt();
        listenTime = in.readLong();
        visibility = in.readByte() != 0;
        offShelf = in.readString();
        price = in.readString();
        promotionPrice = in.readString();
        chargeMode = in.readString();
        startChargeChapter = in.readString();
        contentId = in.readString();
        storageMedium = in.readString();
        chargeSys = in.readString();
        contentType = in.readString();
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(bookId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(words);
        dest.writeString(authorId);
        dest.writeString(author);
        dest.writeByte((byte) (isHomePage ? 1 : 0));
        dest.writeString(anchorId);
        dest.writeString(anchor);
        dest.writeString(coverUrl);
        dest.writeString(serialStatus);
        dest.writeString(firstCategoryId);
        dest.writeString(firstCategory);
        dest.writeString(secondCategoryId);
        dest.writeString(secondCategory);
        dest.writeString(thirdCategoryId);
        dest.writeString(thirdCategory);
        dest.writeInt(latestChapterId);
        dest.writeString(latestChapterName);
        dest.writeString(updateTime);
        dest.writeString(chapterUpdateTime);
        dest.writeInt(latestChapterCount);
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        dest.writeString(audioUpdateTime);
        dest.writeInt(audioLatestChapterCount);
        dest.writeLong(lastReadTime);
        dest.writeInt(readType);
        dest.writeByte((byte) (updateStatus ? 1 : 0));
        dest.writeInt(readTextChapterId);
        dest.writeInt(readTextChapterOffset);
        dest.writeInt(listenAudioChapterId);
        dest.writeLong(listenTime);
        dest.writeByte((byte) (visibility ? 1 : 0));
        dest.writeString(offShelf);
        dest.writeString(price);
        dest.writeString(promotionPrice);
        dest.writeString(chargeMode);
        dest.writeString(startChargeChapter);
        dest.writeString(contentId);
        dest.writeString(storageMedium);
        dest.writeString(chargeSys);
        dest.writeString(contentType);
    }

    /** chargeSys "1": the book is sold through the vt9 (Migu) charging system. */
    public boolean isVt9Book() { return "1".equals(chargeSys); }

    /** The id the catalog and chapters are fetched with: contentId for a vt9 book, else bookId. */
    public String getUseBookId() { return isVt9Book() ? contentId : bookId; }

    /** storageMedium "1" keeps the cover on fastdfs, anything else on OSS. */
    public String absoluteCoverUrl() {
        return "1".equals(storageMedium) ? AppConfig.buildFastdfsUrl(coverUrl) : AppConfig.buildOssUrl(coverUrl);
    }

    /** Same book id: copies that came through an Intent count as the same book. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Book && TextUtils.equals(((Book) obj).bookId, bookId);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getWords() { return words; }
    public void setWords(String words) { this.words = words; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public boolean isHomePage() { return isHomePage; }
    public void setHomePage(boolean isHomePage) { this.isHomePage = isHomePage; }
    public String getAnchorId() { return anchorId; }
    public void setAnchorId(String anchorId) { this.anchorId = anchorId; }
    public String getAnchor() { return anchor; }
    public void setAnchor(String anchor) { this.anchor = anchor; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getSerialStatus() { return serialStatus; }
    public void setSerialStatus(String serialStatus) { this.serialStatus = serialStatus; }
    public String getFirstCategoryId() { return firstCategoryId; }
    public void setFirstCategoryId(String firstCategoryId) { this.firstCategoryId = firstCategoryId; }
    public String getFirstCategory() { return firstCategory; }
    public void setFirstCategory(String firstCategory) { this.firstCategory = firstCategory; }
    public String getSecondCategoryId() { return secondCategoryId; }
    public void setSecondCategoryId(String secondCategoryId) { this.secondCategoryId = secondCategoryId; }
    public String getSecondCategory() { return secondCategory; }
    public void setSecondCategory(String secondCategory) { this.secondCategory = secondCategory; }
    public String getThirdCategoryId() { return thirdCategoryId; }
    public void setThirdCategoryId(String thirdCategoryId) { this.thirdCategoryId = thirdCategoryId; }
    public String getThirdCategory() { return thirdCategory; }
    public void setThirdCategory(String thirdCategory) { this.thirdCategory = thirdCategory; }
    public int getLatestChapterId() { return latestChapterId; }
    public void setLatestChapterId(int latestChapterId) { this.latestChapterId = latestChapterId; }
    public String getLatestChapterName() { return latestChapterName; }
    public void setLatestChapterName(String latestChapterName) { this.latestChapterName = latestChapterName; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    public String getChapterUpdateTime() { return chapterUpdateTime; }
    public void setChapterUpdateTime(String chapterUpdateTime) { this.chapterUpdateTime = chapterUpdateTime; }
    public int getLatestChapterCount() { return latestChapterCount; }
    public void setLatestChapterCount(int latestChapterCount) { this.latestChapterCount = latestChapterCount; }
    public boolean hasAudio() { return hasAudio; }
    public void setHasAudio(boolean hasAudio) { this.hasAudio = hasAudio; }
    public String getAudioUpdateTime() { return audioUpdateTime; }
    public void setAudioUpdateTime(String audioUpdateTime) { this.audioUpdateTime = audioUpdateTime; }
    public int getAudioLatestChapterCount() { return audioLatestChapterCount; }
    public void setAudioLatestChapterCount(int audioLatestChapterCount) { this.audioLatestChapterCount = audioLatestChapterCount; }
    public long getLastReadTime() { return lastReadTime; }
    public void setLastReadTime(long lastReadTime) { this.lastReadTime = lastReadTime; }
    public int getReadType() { return readType; }
    public void setReadType(int readType) { this.readType = readType; }
    public boolean getUpdateStatus() { return updateStatus; }
    public void setUpdateStatus(boolean updateStatus) { this.updateStatus = updateStatus; }
    public int getReadTextChapterId() { return readTextChapterId; }
    public void setReadTextChapterId(int readTextChapterId) { this.readTextChapterId = readTextChapterId; }
    public int getReadTextChapterOffset() { return readTextChapterOffset; }
    public void setReadTextChapterOffset(int readTextChapterOffset) { this.readTextChapterOffset = readTextChapterOffset; }
    public int getListenAudioChapterId() { return listenAudioChapterId; }
    public void setListenAudioChapterId(int listenAudioChapterId) { this.listenAudioChapterId = listenAudioChapterId; }
    public long getListenTime() { return listenTime; }
    public void setListenTime(long listenTime) { this.listenTime = listenTime; }
    public boolean getVisibility() { return visibility; }
    public void setVisibility(boolean visibility) { this.visibility = visibility; }
    public String getOffShelf() { return offShelf; }
    public void setOffShelf(String offShelf) { this.offShelf = offShelf; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPromotionPrice() { return promotionPrice; }
    public void setPromotionPrice(String promotionPrice) { this.promotionPrice = promotionPrice; }
    public String getChargeMode() { return chargeMode; }
    public void setChargeMode(String chargeMode) { this.chargeMode = chargeMode; }
    public String getStartChargeChapter() { return startChargeChapter; }
    public void setStartChargeChapter(String startChargeChapter) { this.startChargeChapter = startChargeChapter; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getStorageMedium() { return storageMedium; }
    public void setStorageMedium(String storageMedium) { this.storageMedium = storageMedium; }
    public String getChargeSys() { return chargeSys; }
    public void setChargeSys(String chargeSys) { this.chargeSys = chargeSys; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
}
