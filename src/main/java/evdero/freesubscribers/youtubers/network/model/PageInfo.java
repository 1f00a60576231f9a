/*
 * Gson model of totalResults; being an Integer, it is null rather than 0 when the key is absent.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    @SerializedName("totalResults")
    private Integer mTotalResults;

    public Integer getTotalResults() {
        return mTotalResults;
    }
}
