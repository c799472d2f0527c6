/*
 * Carries one end-of-book recommendation between components as a Parcelable; writeToParcel writes
 * its four strings and the Parcel constructor reads them back in the same order.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * End-of-book recommendation (book/recommend, mapped by field name): the H5 page to open and what
 * it recommends for bookId.
 */
public class TextBooksRecommendedInfo implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<TextBooksRecommendedInfo> CREATOR = new Creator<TextBooksRecommendedInfo>() {
        @Override
        public TextBooksRecommendedInfo createFromParcel(Parcel source) {
            return new TextBooksRecommendedInfo(source);
        }

        @Override
        public TextBooksRecommendedInfo[] newArray(int size) {
            return new TextBooksRecommendedInfo[size];
        }
    };

    private String bookId;
    private String recommendType;
    private String recommendIds;
    private String h5Url;

    protected TextBooksRecommendedInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly, since a Parcel has no field names;
        // swapping two lines swaps their values silently.
        bookId = in.readString();
        recommendType = in.readString();
        recommendIds = in.readString();
        h5Url = in.readString();
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getRecommendIds() {
        return recommendIds;
    }

    public String getH5Url() {
        return h5Url;
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(recommendType);
        dest.writeString(recommendIds);
        dest.writeString(h5Url);
    }
}
