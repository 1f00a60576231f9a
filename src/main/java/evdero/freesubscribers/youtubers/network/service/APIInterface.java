/*
 * Declares the Retrofit endpoints the app calls through clients from APIClient. Two form posts
 * send token parameters to WebClient.POST_OAUTH2_V4_TOKEN. Six multipart posts take their full URL
 * as an @Url argument, and all but social login also send an Authorization header. Two YouTube
 * Data API calls, a search and a subscription insert, use relative paths resolved against the base
 * URL of the creating client.
 */
package evdero.freesubscribers.youtubers.network.service;

import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.network.ResponseBase;
import evdero.freesubscribers.youtubers.network.model.OauthTokenResponse;
import evdero.freesubscribers.youtubers.network.model.SearchListChannelResponse;
import evdero.freesubscribers.youtubers.network.model.Snippet;
import evdero.freesubscribers.youtubers.network.model.SocialLoginResponse;

public interface APIInterface {

    /**
     * Each HashMap entry becomes one url-encoded form field; Retrofit rejects a null map.
     */
    @FormUrlEncoded
    @POST(WebClient.POST_OAUTH2_V4_TOKEN)
    Call<OauthTokenResponse> postOauthToken(@FieldMap HashMap<String, String> params);

    /**
     * Same path and body shape as postOauthToken; only the caller's map differs.
     */
    @FormUrlEncoded
    @POST(WebClient.POST_OAUTH2_V4_TOKEN)
    Call<OauthTokenResponse> postOauthRefreshToken(@FieldMap HashMap<String, String> params);

    @Multipart
    @POST
    Call<ResponseBase<SocialLoginResponse>> postSocialLogin(@Url String url,
                                                            @Part("user_name") RequestBody userName,
                                                            @Part("user_email") RequestBody userEmail,
                                                            @Part("user_social_id") RequestBody userSocialId,
                                                            @Part("user_photo") RequestBody userPhoto,
                                                            @Part("user_token") RequestBody userToken,
                                                            @Part("user_device_id") RequestBody userDeviceId,
                                                            @Part("user_status") RequestBody userStatus,
                                                            @Part("user_refresh_token") RequestBody userRefreshToken);

    /**
     * The seven parts carry the user id, title, URL, image, coin and channel totals and type, each
     * as a RequestBody.
     */
    @Multipart
    @POST
    Call<ResponseBase> postCreateCampaign(@Url String url,
                                          @Header("Authorization") String auth,
                                          @Part("user_id") RequestBody userId,
                                          @Part("campaign_title") RequestBody title,
                                          @Part("campaign_url") RequestBody campaignUrl,
                                          @Part("campaign_image") RequestBody image,
                                          @Part("total_coin") RequestBody totalCoin,
                                          @Part("total_channel") RequestBody totalChannel,
                                          @Part("campaign_type") RequestBody type);

    /**
     * Sends user id, order id, user coin, discount and price parts under the Authorization header;
     * the reply is a plain ResponseBase.
     */
    @Multipart
    @POST
    Call<ResponseBase> KharidoSIKKA(@Url String url,
                                    @Header("Authorization") String auth,
                                    @Part("user_id") RequestBody userId,
                                    @Part("order_id") RequestBody orderId,
                                    @Part("user_coin") RequestBody userCoin,
                                    @Part("discount") RequestBody discount,
                                    @Part("price") RequestBody price);

    /**
     * Sends user id, purchase id, type and amount parts under the Authorization header.
     */
    @Multipart
    @POST
    Call<ResponseBase> Kharido(@Url String url,
                               @Header("Authorization") String auth,
                               @Part("user_id") RequestBody userId,
                               @Part("purchase_id") RequestBody purchaseId,
                               @Part("type") RequestBody type,
                               @Part("amount") RequestBody amount);

    /**
     * ListViewDetail sends type "2" with the campaign id and URL; a reply with code 1 carries the
     * new total in getTotal_coin.
     */
    @Multipart
    @POST
    Call<ResponseBase> TaskCompleted(@Url String url,
                                     @Header("Authorization") String auth,
                                     @Part("user_id") RequestBody userId,
                                     @Part("campaign_id") RequestBody campaignId,
                                     @Part("type") RequestBody type,
                                     @Part("campaign_url") RequestBody campaignUrl);

    /**
     * The smallest server body here: user id and campaign id under the Authorization header.
     */
    @Multipart
    @POST
    Call<ResponseBase> CheckCampaignComplete(@Url String url,
                                             @Header("Authorization") String auth,
                                             @Part("user_id") RequestBody userId,
                                             @Part("campaign_id") RequestBody campaignId);

    /**
     * The relative path is appended to the base URL; a null pageToken is left out of the query,
     * which asks for the first page.
     */
    @GET("youtube/v3/search")
    Call<SearchListChannelResponse> getSearchListChannel(@Query("part") String part,
                                                         @Query("q") String q,
                                                         @Query("pageToken") String pageToken,
                                                         @Query("maxResults") int maxResults,
                                                         @Query("type") String type,
                                                         @Query("key") String key);

    /**
     * A POST: headers come per call through the map, and the three-level map becomes nested JSON
     * objects. part and key go in the query string, and the reply is parsed as a Snippet.
     */
    @POST("youtube/v3/subscriptions")
    Call<Snippet> getSubscribeChannel(@Query("part") String part,
                                      @Query("key") String key,
                                      @HeaderMap HashMap<String, String> headers,
                                      @Body HashMap<String, HashMap<String, HashMap<String, String>>> body);
}
