/*
 * Parcelable holder for one search result, passed to the result screen in an Intent extra. create
 * fills every field except flag, which stays 0, and always sets type to 0. writeToParcel and the
 * Parcel constructor must keep exactly the same field order and kinds, since a parcel carries no
 * field names. CREATOR routes unparceling through that constructor.
 */
package com.beltetix.math.activity.search.typed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchResult implements Parcelable {

    /**
     * Used by Parcel and Intent readers such as getParcelableExtra to rebuild instances and
     * arrays.
     */
    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {

        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }

    };
    public int type;
    public int count;
    public String title;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public int flag;
    public List<String> tags;
    public List<String> htmlContents;
    public String extra;

    private SearchResult() {
    }

    public static SearchResult create(List<String> htmlContent, String title, String imageUrl,
                                      int imageWidth, int imageHeight, int count, List<String> tags, String extra) {
        SearchResult result = new SearchResult();
        result.type = 0;
        result.htmlContents = htmlContent;
        result.title = title;
        result.imageUrl = imageUrl;
        result.imageWidth = imageWidth;
        result.imageHeight = imageHeight;
        result.extra = extra;
        result.count = count;
        result.tags = tags;
        return result;
    }

    // Reads the fields in the order writeToParcel writes them
    SearchResult(Parcel source) {
        type = source.readInt();
        count = source.readInt();
        title = source.readString();
        imageUrl = source.readString();
        imageWidth = source.readInt();
        imageHeight = source.readInt();
        flag = source.readInt();
        // The list fields may be null after create but are never null after unparceling, because
        // they are read into freshly allocated lists.
        tags = new ArrayList<>();
        source.readStringList(tags);
        htmlContents = new ArrayList<>();
        source.readStringList(htmlContents);
        extra = source.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(this.flag);
        dest.writeStringList(tags);
        dest.writeStringList(htmlContents);
        dest.writeString(extra);
    }

}
