/*
 * Gson model holding the url of the medium thumbnail; it stays null when the key is absent.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class Medium {
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
