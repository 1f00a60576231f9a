/*
 * Gson model of a token endpoint reply, mapping access_token, id_token, token_type and
 * refresh_token to fields. A key missing from the JSON leaves its field null; both token calls in
 * APIInterface return this type.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class OauthTokenResponse {
    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("id_token")
    private String mIdToken;
    @SerializedName("token_type")
    private String mTokenType;
    @SerializedName("refresh_token")
    private String mRefreshToken;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
