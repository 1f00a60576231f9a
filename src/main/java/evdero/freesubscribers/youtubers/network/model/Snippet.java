/*
 * Gson model of a result's snippet: channel id, title and thumbnails. Item.getSnippet returns it,
 * and getSubscribeChannel in APIInterface also parses its reply into this type.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class Snippet {
    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("thumbnails")
    private Thumbnails mThumbnails;

    public String getChannelId() {
        return mChannelId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Thumbnails getThumbnails() {
        return mThumbnails;
    }
}
