/*
 * Gson model wrapping the medium thumbnail; the chain Item, Snippet, Thumbnails, Medium leads to
 * the image url.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    @SerializedName("medium")
    private Medium mMedium;

    public Medium getMedium() {
        return mMedium;
    }
}
