/*
 * Gson model of one search result: the id object and the snippet, read from the id and snippet
 * JSON keys.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("id")
    private Id mId;
    @SerializedName("snippet")
    private Snippet mSnippet;

    public Id getId() {
        return mId;
    }

    public Snippet getSnippet() {
        return mSnippet;
    }
}
