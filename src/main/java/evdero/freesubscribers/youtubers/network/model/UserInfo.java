/*
 * Holds a signed-in user's profile as Gson maps it from JSON, with the same user keys as
 * SocialLoginResponse but without its settings keys. Three unannotated settings fields sit at the
 * end with their own accessors. It implements Serializable, so a whole instance can be written to
 * an object stream or put in a Bundle.
 */
package evdero.freesubscribers.youtubers.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields makes earlier serialized copies fail with InvalidClassException.
 */
public class UserInfo implements Serializable{
    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("user_auth")
    private String mUserAuth;
    /**
     * Coin count is text; parse it before arithmetic, since Integer.parseInt throws on null or
     * non-digits.
     */
    @SerializedName("user_coin")
    private String mUserCoin;
    @SerializedName("user_created")
    private String mUserCreated;
    @SerializedName("user_email")
    private String mUserEmail;
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("user_isactive")
    private String mUserIsactive;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_profile")
    private String mUserProfile;
    @SerializedName("user_updated")
    private String mUserUpdated;
    /**
     * Declared after the other keyed fields but mapped by its SerializedName key, so declaration
     * order does not affect parsing.
     */
    @SerializedName("user_refresh_token")
    private String mUserRefreshToken;

    /**
     * The refresh token accessors keep the m prefix, unlike the other accessors.
     */
    public String getmUserRefreshToken() {
        return mUserRefreshToken;
    }

    public void setmUserRefreshToken(String mUserRefreshToken) {
        this.mUserRefreshToken = mUserRefreshToken;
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
    /**
     * These fields have no SerializedName, so Gson maps them only from keys named userAutoPlay,
     * userAutoChannel and userRemoveAd; the setters below can also set them directly.
     */
    private String userAutoPlay;
    private String userAutoChannel;
    private String userRemoveAd;
    public void setUserAutoPlay(String userAutoPlay) {
        this.userAutoPlay = userAutoPlay;
    }

    public String getUserAutoPlay() {
        return userAutoPlay;
    }

    public void setUserAutoChannel(String userAutoChannel) {
        this.userAutoChannel = userAutoChannel;
    }

    public String getUserAutoChannel() {
        return userAutoChannel;
    }

    public void setUserRemoveAd(String userRemoveAd) {
        this.userRemoveAd = userRemoveAd;
    }

    public String getUserRemoveAd() {
        return userRemoveAd;
    }
}
