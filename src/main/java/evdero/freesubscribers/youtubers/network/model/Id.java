/*
 * Maps a JSON object with channelId, kind and videoId keys onto three string fields through Gson's
 * SerializedName, exposing plain getters and setters; the video id accessors keep the m prefix in
 * their names.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class Id {
    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("kind")
    private String mKind;
    @SerializedName("videoId")
    private String mVideoId;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getKind() {
        return mKind;
    }

    public void setKind(String mKind) {
        this.mKind = mKind;
    }

    public String getmVideoId() {
        return mVideoId;
    }

    public void setmVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }
}
