/*
 * Shows a paged image carousel with a circle indicator and a Google sign-in button, and runs a
 * three-stage login when the button is tapped. The sign-in result comes back through
 * onActivityResult, and handleSignInResult keeps the account fields in instance fields.
 * getOauthTokenReponse then trades the server auth code for OAuth tokens, and its callback passes
 * the refresh token, with those saved fields, to postSocialLogin. On a success code from the app
 * server, the returned profile is copied into the session and many preference keys, and
 * LanguageActivity is started. The FCM token read in onCreate is sent along with the login.
 */
package evdero.freesubscribers.youtubers.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.network.ResponseBase;
import evdero.freesubscribers.youtubers.network.model.OauthTokenResponse;
import evdero.freesubscribers.youtubers.network.model.SocialLoginResponse;
import evdero.freesubscribers.youtubers.network.model.UserInfo;
import evdero.freesubscribers.youtubers.network.remote.APIClient;
import evdero.freesubscribers.youtubers.network.service.APIInterface;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.SessionManager;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class SplashActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener{
    private String TAG = SplashActivity.class.getSimpleName();
    // Firebase Auth object
    private FirebaseAuth mAuth;

    // Google Api Client object.
    private GoogleApiClient mGoogleApiClient;
    private ImageView signInButton;

    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code passed to startActivityForResult in signIn and matched in onActivityResult;
     * results that arrive with any other code are ignored there.
     */
    private static final int RC_GET_TOKEN = 9002;
    private static final int RC_GET_AUTH_CODE = 9003;

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Filled in handleSignInResult and read later, from inside the token callback, when
     * postSocialLogin is called, so they must be set before getOauthTokenReponse runs.
     */
    private String socialId,name,email;
    private String profilePic;
    private String mAccess;
    /**
     * One-time server auth code from the signed-in account; it is the code sent in the OAuth token
     * exchange.
     */
    private String mTokenServer;
    private RequestBody user_refresh_Token;
    /**
     * FCM registration token; onCreate replaces a null value with an empty string so the later
     * request body is never built from null.
     */
    private String mToken="";
    private APIInterface apiInterface;
    private SessionManager sessionManager;
    private SharedPreferencesApp mPref;
    private String idToken;
    ViewPager viewPager;
    CircleIndicator indicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // This client is only used for the OAuth token exchange; postSocialLogin builds a separate
        // client from APIClient.getClient() for the app server.
        apiInterface = APIClient.getGoogleClient().create(APIInterface.class);
        sessionManager = new SessionManager(getApplicationContext());
        mPref = new SharedPreferencesApp(SplashActivity.this);
        MobileAds.initialize(SplashActivity.this, getResources().getString(R.string.admob_add_id));
        mAuth = FirebaseAuth.getInstance();
        //Getting firebase Token
        mToken = FirebaseInstanceId.getInstance().getToken();
        if(mToken == null)
            mToken ="";
        mPref.setPreferences("FCMToken",mToken);
        setUpView();

        initSignIn();
        // Replaces the instance made with the application context; the login callback uses this
        // activity-context instance.
        sessionManager = new SessionManager(SplashActivity.this);
        initViewPager();
    }

    private void initViewPager() {
        viewPager =(ViewPager)findViewById(R.id.pager_images);
        indicator  =(CircleIndicator)findViewById(R.id.indicator);
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(SplashActivity.this);
        viewPager.setAdapter(mCustomPagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Stores the language code under Language and sets it as the locale of the resource
     * configuration, so later resource lookups use that language.
     */
    public void setLocale(String lang) {
        mPref.setPreferences("Language",lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * requestServerAuthCode makes the signed-in account carry the one-time code that
     * getOauthTokenReponse exchanges, and requestEmail makes getEmail return the address.
     */
    private void initSignIn() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
               .requestServerAuthCode(WebClient.ST_CLIENT_ID)
                .requestEmail()
                .build();


        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // routes connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        signInButton = (ImageView) findViewById(R.id.image_Splash_SignIn); // google button
        signInButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_Splash_SignIn:
                signIn();
                break;
        }

    }
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed or cancelled sign-in still arrives here; getSignedInAccountFromIntent wraps it
        // in a task whose getResult throws, which handleSignInResult catches.
        if (requestCode == RC_GET_TOKEN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch only
            // prints the trace, so no request is made and nothing is shown to the user.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully, keep the account details.
            socialId = account.getId();
            name = account.getDisplayName();
            email = account.getEmail();
            mAccess = account.getGrantedScopes().toString();
            mTokenServer = account.getServerAuthCode();
            idToken = account.getIdToken();
            mPref.setPreferences("Token",account.getServerAuthCode());
            // String.valueOf on a null Uri gives the four-letter text "null", so the check below
            // resets it to an empty string before it is sent.
            profilePic = String.valueOf(account.getPhotoUrl());
            if(account.getPhotoUrl() == null)
                profilePic = "";
            getOauthTokenReponse();
        } catch (ApiException e) {
           e.printStackTrace();
        }
    }

    private void getOauthTokenReponse() {
        // Form fields for an OAuth authorization-code grant: the server auth code plus this app's
        // client credentials and the redirect URI registered for that client.
        HashMap<String,String> value = new HashMap<>();
        value.put("grant_type", "authorization_code");
        value.put("code",mTokenServer);
        value.put("client_id", WebClient.ST_CLIENT_ID);
        value.put("client_secret",WebClient.ST_CLIENT_SECRET);
        value.put("redirect_uri","https://auth-handler.example/__/auth/handler");
        apiInterface.postOauthToken(value).enqueue(new Callback<OauthTokenResponse>() {
            @Override
            public void onResponse(Call<OauthTokenResponse> call, Response<OauthTokenResponse> response) {
              if (response.isSuccessful())
              {
                  // Access token, id token and type go to preferences; the refresh token is not
                  // stored here but forwarded to the app server along with the fields saved in
                  // handleSignInResult.
                  OauthTokenResponse oauthTokenResponse = response.body();
                  mPref.setPreferences("UserNewToken",oauthTokenResponse.getAccessToken());
                  mPref.setPreferences("UserIdToken",oauthTokenResponse.getIdToken());
                  mPref.setPreferences("UserTokenType",oauthTokenResponse.getTokenType());
                  postSocialLogin(socialId,name,email,profilePic,oauthTokenResponse.getRefreshToken());
              }else {
                  // For a non-2xx reply the HTTP reason phrase is shown, and the login stops at
                  // this step.
                  Toast.makeText(SplashActivity.this, response.message(), Toast.LENGTH_SHORT).show();
              }
            }
            @Override
            public void onFailure(Call<OauthTokenResponse> call, Throwable t) {
                // A network failure is dropped without a message, so the user stays on this
                // screen.
                call.cancel();
            }
        });
    }
    private void postSocialLogin(String socialId, String name, String email, String profilePic,String mRefreshToken) {
        // The dialog is shown before any request, and each of the three callback paths below hides
        // it again.
        AppGlobal.showProgressDialog(SplashActivity.this);
        // Each field is sent as a text/plain part; null values become empty strings, except a null
        // name, which is replaced by a default display name.
        RequestBody user_social_id = RequestBody.create(MediaType.parse("text/plain"), socialId != null ? socialId : "");
        RequestBody user_name = RequestBody.create(MediaType.parse("text/plain"), name != null ? name : "SubTub user");
        RequestBody user_email = RequestBody.create(MediaType.parse("text/plain"), email != null ? email : "");
        RequestBody user_photo = RequestBody.create(MediaType.parse("text/plain"), profilePic != null ? profilePic : "");
        RequestBody user_token = RequestBody.create(MediaType.parse("text/plain"), mToken);
        // Concatenating with an empty string turns the device id into text whatever its type.
        RequestBody user_deviceID = RequestBody.create(MediaType.parse("text/plain"), Constants.getDeviceId(SplashActivity.this)+"");
        RequestBody user_status = RequestBody.create(MediaType.parse("text/plain"), "1");
        // The token response may carry no refresh token; an empty part is sent then, so the
        // request always has the same fields.
        if (mRefreshToken != null)
            user_refresh_Token = RequestBody.create(MediaType.parse("text/plain"),mRefreshToken);
        else
            user_refresh_Token = RequestBody.create(MediaType.parse("text/plain"),"");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBase<SocialLoginResponse>> call = apiInterface.postSocialLogin(Constants.Url.SOCIAL_LOGIN, user_name, user_email, user_social_id, user_photo, user_token, user_deviceID, user_status,user_refresh_Token);
        call.enqueue(new Callback<ResponseBase<SocialLoginResponse>>() {
            @Override
            public void onResponse(Call<ResponseBase<SocialLoginResponse>> call, Response<ResponseBase<SocialLoginResponse>> response) {
                if (response.isSuccessful())
                {
                    AppGlobal.hideProgressDialog(SplashActivity.this);
                    ResponseBase<SocialLoginResponse> LoginResponse = response.body();
                    // A 2xx reply still carries its own response code: only 1 counts as a
                    // logged-in user, and any other value shows the server's message and stays on
                    // this screen.
                    if (LoginResponse.getResponseCode() == 1)
                    {
                        // The server's result is copied field by field into a UserInfo that the
                        // session stores, and selected fields are then mirrored under separate
                        // preference keys.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(LoginResponse.getResultData().getUserId());
                        userInfo.setUserName(LoginResponse.getResultData().getUserName());
                        userInfo.setUserProfile(LoginResponse.getResultData().getUserProfile());
                        userInfo.setUserEmail(LoginResponse.getResultData().getUserEmail());
                        userInfo.setSocialId(LoginResponse.getResultData().getSocialId());
                        userInfo.setUserCoin(LoginResponse.getResultData().getUserCoin());
                        userInfo.setUserAuth(LoginResponse.getResultData().getUserAuth());
                        userInfo.setUserIsactive(LoginResponse.getResultData().getUserIsactive());
                        userInfo.setUserUpdated(LoginResponse.getResultData().getUserUpdated());
                        userInfo.setUserCreated(LoginResponse.getResultData().getUserCreated());
                        userInfo.setUserAutoPlay(LoginResponse.getResultData().getAutoplay());
                        userInfo.setUserAutoChannel(LoginResponse.getResultData().getmAutoChannel());
                        userInfo.setUserRemoveAd(LoginResponse.getResultData().getRemoveAd());
                        userInfo.setmUserRefreshToken(LoginResponse.getResultData().getmUserRefreshToken());
                        sessionManager.setIsLoggedIn(true);
                        sessionManager.isLoggedIn();
                        sessionManager.setUserInfo(userInfo);
                        mPref.setPreferences("UserCoin",userInfo.getUserCoin());
                        mPref.setPreferences("UserId",userInfo.getUserId());
                        mPref.setPreferences("UserName",userInfo.getUserName());
                        mPref.setPreferences("UserProfile",userInfo.getUserProfile());
                        mPref.setPreferences("UserAuth",userInfo.getUserAuth());
                        mPref.setPreferences("UserEmail",userInfo.getUserEmail());
                        mPref.setPreferences("AutoPlay",userInfo.getUserAutoPlay());
                        mPref.setPreferences("AutoChannel",userInfo.getUserAutoChannel());
                        mPref.setPreferences("RemoveAd",userInfo.getUserRemoveAd());
                        mPref.setPreferences("UserRefreshToken",userInfo.getmUserRefreshToken());
                        // SplashMainActivity checks this key at the next launch; a logged-in
                        // session without it is logged out there.
                        mPref.setPreferences("new_acc_key","1");


                        Toast.makeText(SplashActivity.this, LoginResponse.getResponseMsg(), Toast.LENGTH_SHORT).show();
                        // This activity is not finished, so going back from the next screen
                        // returns here.
                        Intent intent = new Intent(SplashActivity.this,LanguageActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(SplashActivity.this, LoginResponse.getResponseMsg(), Toast.LENGTH_SHORT).show();

                    }

                }else {
                    AppGlobal.hideProgressDialog(SplashActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase<SocialLoginResponse>> call, Throwable t) {
                AppGlobal.hideProgressDialog(SplashActivity.this);
            }

        });
    }


    /**
     * Connection failures from the auto-managed client arrive here and are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void setUpView() {
    }

// This is a custom pager adapter ,  create a custom adapter extending from PagerAdapter
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        /**
         * The inflater is taken from the given context and reused for every page.
         */
        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One page per drawable in mResources, five in all.
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as the key, so identity comparison
            // matches a page to its key; the cast assumes the pager_item root is a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching so the adapter can add it itself below, as ViewPager
            // expects from instantiateItem.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.image_PagerItem);
            imageView.setImageResource(mResources[position]);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned for this position.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Drawable ids in page order; position 0 shows info_one and position 4 shows info_five.
     */
    int[] mResources = {
            R.drawable.info_one,
            R.drawable.info_two, R.drawable.info_three, R.drawable.info_four, R.drawable.info_five};


}
