/*
 * Receives a social sign-in reply through Gson. Each SerializedName key fills one string field,
 * covering the user's identity, auth and refresh values, coin count, timestamps, active flag and
 * three app settings. No field is parsed or checked, so every value arrives as the server's text,
 * or null when its key is absent.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

public class SocialLoginResponse {
    /**
     * The three settings stay raw strings; callers must compare or parse them themselves.
     */
    @SerializedName("auto_channel")
    private String mAutoChannel;
    @SerializedName("autoplay")
    private String mAutoplay;
    @SerializedName("remove_ad")
    private String mRemoveAd;
    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("user_auth")
    private String mUserAuth;
    /**
     * Coin count is text; Integer.parseInt on it throws NumberFormatException for null or
     * non-numeric values.
     */
    @SerializedName("user_coin")
    private String mUserCoin;
    /**
     * Creation and update times are kept as unparsed strings.
     */
    @SerializedName("user_created")
    private String mUserCreated;
    @SerializedName("user_email")
    private String mUserEmail;
    /**
     * Gson writes a JSON number into a String field as its text, so a numeric user id still lands
     * here.
     */
    @SerializedName("user_id")
    private String mUserId;
    /**
     * The active flag is also a string, not a boolean.
     */
    @SerializedName("user_isactive")
    private String mUserIsactive;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_profile")
    private String mUserProfile;
    @SerializedName("user_refresh_token")
    private String mUserRefreshToken;
    @SerializedName("user_updated")
    private String mUserUpdated;

    /**
     * Accessor names are mixed: getmUserRefreshToken and getmAutoChannel keep the m prefix while
     * setAutoChannel and the rest drop it, so search by exact name.
     */
    public String getmUserRefreshToken() {
        return mUserRefreshToken;
    }

    public void setmUserRefreshToken(String mUserRefreshToken) {
        this.mUserRefreshToken = mUserRefreshToken;
    }
    public String getAutoplay() {
        return mAutoplay;
    }

    public void setAutoplay(String mAutoplay) {
        this.mAutoplay = mAutoplay;
    }

    public String getmAutoChannel() {
        return mAutoChannel;
    }

    public void setAutoChannel(String mAutoChannel) {
        this.mAutoChannel = mAutoChannel;
    }

    public String getRemoveAd() {
        return mRemoveAd;
    }

    public void setRemoveAd(String mRemoveAd) {
        this.mRemoveAd = mRemoveAd;
    }

    public String getSocialId() {
        return mSocialId;
    }

    public void setSocialId(String mSocialId) {
        this.mSocialId = mSocialId;
    }

    public String getUserAuth() {
        return mUserAuth;
    }

    public void setUserAuth(String mUserAuth) {
        this.mUserAuth = mUserAuth;
    }

    public String getUserCoin() {
        return mUserCoin;
    }

    public void setUserCoin(String mUserCoin) {
        this.mUserCoin = mUserCoin;
    }

    public String getUserCreated() {
        return mUserCreated;
    }

    public void setUserCreated(String mUserCreated) {
        this.mUserCreated = mUserCreated;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String mUserEmail) {
        this.mUserEmail = mUserEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserIsactive() {
        return mUserIsactive;
    }

    public void setUserIsactive(String mUserIsactive) {
        this.mUserIsactive = mUserIsactive;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUserProfile() {
        return mUserProfile;
    }

    public void setUserProfile(String mUserProfile) {
        this.mUserProfile = mUserProfile;
    }

    public String getUserUpdated() {
        return mUserUpdated;
    }

    public void setUserUpdated(String mUserUpdated) {
        this.mUserUpdated = mUserUpdated;
    }

}
