/*
 * Gson model of a search reply: page info, result items and nextPageToken. The token can be passed
 * back as pageToken to getSearchListChannel to fetch the next page of results.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchListChannelResponse {
    @SerializedName("pageInfo")
    private PageInfo mPageInfo;
    @SerializedName("nextPageToken")
    private String mNextPageToken;
    @SerializedName("items")
    private List<Item> mItems;

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public List<Item> getItems() {
        return mItems;
    }
}
