/*
 * Shows a campaign's YouTube channel in a WebView and awards coins once a YouTube Data API check
 * finds the account subscribed to it. After the server says the campaign is open, a 35-second
 * countdown runs before the Subscribe and See Other buttons appear. Subscribe runs
 * MakeRequestTask; a found subscription leads to loadData, which reports the task and stores the
 * new coin total. See Other and each reward step through the list shared with ChannelListFragment.
 * Interstitials, used only while the "RemoveAd" preference is "0", can postpone the check or the
 * finish until the ad closes.
 */
package evdero.freesubscribers.youtubers.activity;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import evdero.freesubscribers.youtubers.Bean.ChannelListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.fragment.ChannelListFragment;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.network.ResponseBase;
import evdero.freesubscribers.youtubers.network.remote.APIClient;
import evdero.freesubscribers.youtubers.network.service.APIInterface;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.CountDownTimer2;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

/**
 * Handles both action buttons itself through onClick, which dispatches on the view id.
 */
public class ListChannelDetailWebView extends BaseActivity implements View.OnClickListener {

    private TextView mTimeTv;
    private Button mSeeOtherBtn, mSubscriberBtn;
    private ColorfulRingProgressView mTimerProgress;
    private LinearLayout timer_layout;
    /**
     * A new timer is created by each startTimer call; onPause and onResume skip it while it is
     * still null, which is the case until a campaign check first returns code 1.
     */
    private CountDownTimer2 countDownTimer;

    private boolean mRewardDone = true;
    private boolean mSeeOther = true;

    private Toolbar toolbar;
    private ChannelListBean bean;
    /**
     * Index of bean within ChannelListFragment.mListChannelList; callNextButton moves it forward
     * past entries that are not ChannelListBean.
     */
    private int mPosition;
    private SharedPreferencesApp mPref;
    private TextView mUserCoin;
    WebView browser;

    /**
     * Static, so the credential built in the latest onCreate is the one every MakeRequestTask
     * receives when it is constructed.
     */
    public static GoogleAccountCredential mCredential;

    private String mToken = "";
    private APIInterface apiInterface;
    /**
     * Request codes passed with the Play Services error dialog and the authorization intent, both
     * started from MakeRequestTask.onCancelled; onActivityResult here only forwards to super.
     */
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_AUTHORIZATION = 1001;
    private Dialog mDialogCongo;

    private InterstitialAd mInterstitialAd;
    /**
     * Tells onAdClosed whether the ad was shown from the toolbar back arrow, so that closing it
     * finishes the activity instead of running the subscription check.
     */
    private boolean isBackButtonPressed;

    private String TAG;

    /**
     * Counts Subscribe taps that went straight to the check. onClick resets it to 0 only on the ad
     * path, so with ads removed it stays at 3 and every later tap checks at once.
     */
    int counter = 0;

    /**
     * Read-only YouTube scope, enough for listing the account's subscriptions, which is the only
     * API call MakeRequestTask makes with the credential.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/youtube.readonly"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isBackButtonPressed = false;
        mPref = new SharedPreferencesApp(this);

        // Initialize credentials.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

        // The account name comes from the stored "UserEmail" preference and is set on the
        // credential, so API calls are authorized for that stored account.
        String email = mPref.getPreferences("UserEmail","test@test.com");
        Account account = new Account(email,"com.android.example");
        mCredential.setSelectedAccount(account);

        // setContentView must come before every findViewById below, and setUpView must run before
        // initToolbar because it assigns the toolbar field that initToolbar uses.
        setContentView(R.layout.activity_channellist_detail_webview);
        TAG = ListChannelDetailWebView.class.getSimpleName();
        // The interstitial exists only when this preference is "0"; the toolbar listener and
        // onClick check the same preference before touching mInterstitialAd.
        if (mPref.getPreferences("RemoveAd", "").equals("0")) {
            full_ad_madiation();
        }

        timer_layout = (LinearLayout)findViewById(R.id.timersid);
        browser = (WebView) findViewById(R.id.webview);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.tab2_title);
        apiInterface = APIClient.getGoogleClient().create(APIInterface.class);
        setUpView();
        initToolbar();
        // Must run before watchYoutubeVideo, which reads bean for both the page URL and the
        // campaign check.
        initIntentData();

        animationStart();

        watchYoutubeVideo(ListChannelDetailWebView.this , bean.getCampaignUrl());

        // The intro dialog keeps appearing until a subscription has been confirmed once, because
        // MakeRequestTask.onPostExecute stores "1" under this key.
        if(!mPref.getPreferences("subscriber_init_key","").equals("1")){
            subscriberInitializeDialog();
        }

    }

    /**
     * Loads the clock Lottie animation from a raw resource and starts it playing.
     */
    private void animationStart(){
        LottieAnimationView mAnim = (LottieAnimationView) findViewById(R.id.animationView_ChannelList);
        mAnim.setAnimation(R.raw.clock);
        mAnim.playAnimation();
    }

    /**
     * Depends on toolbar having been assigned by setUpView; the action bar's own title is hidden
     * because the toolbarTitle view set in onCreate carries the title.
     */
    private void initToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.tab2_title);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back arrow prefers showing a loaded interstitial and then finishes in
                // onAdClosed; with ads removed or no ad loaded it finishes at once.
                if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                    if (mInterstitialAd.isLoaded()) {
                        isBackButtonPressed = true;
                        mInterstitialAd.show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * Both buttons start invisible and stay hidden until the countdown ends; the time text starts
     * at "35" to match the 35-second length used in startTimer.
     */
    private void setUpView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mSeeOtherBtn = (Button) findViewById(R.id.btn_see_other);
        mSubscriberBtn = (Button) findViewById(R.id.btn_suscribe);
        mUserCoin = (TextView) findViewById(R.id.tv_total_coin);
        String userCoin = mPref.getPreferences("UserCoin", "");
        mUserCoin.setText(userCoin);
        mTimeTv.setText("35");
        mSeeOtherBtn.setOnClickListener(this);
        mSubscriberBtn.setOnClickListener(this);
        mSeeOtherBtn.setVisibility(View.INVISIBLE);
        mSubscriberBtn.setVisibility(View.INVISIBLE);
    }
    /**
     * Enables JavaScript, keeps link navigation inside the WebView, loads the mobile channel page
     * for the current bean, then asks the server about the campaign, whose answer decides between
     * the countdown and skipping ahead.
     */
    public void watchYoutubeVideo(Context context, String id){
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebChromeClient(new WebChromeClient());
        browser.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps clicked links in this WebView rather
            // than handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        browser.loadUrl("https://m.youtube.com/channel/"+bean.getCampaignUrl());
        checkCampaignCompleted();


    }

    /**
     * Reads the serialized ChannelListBean and its list index; both extras are expected, since
     * onCreate uses bean right after this returns.
     */
    private void initIntentData() {

        Intent intent = getIntent();
        bean = (ChannelListBean) intent.getSerializableExtra("bean");
        mPosition = intent.getExtras().getInt("position");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_see_other:
                callNextButton();
                break;

            case R.id.btn_suscribe:
                // Every fourth tap shows an interstitial; the check runs once the ad is closed, or at once
                // when no ad is loaded
                if (counter==3) {
                    if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                        counter=0;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            new MakeRequestTask(mCredential).execute();
                        }

                    }
                    else
                    {
                        new MakeRequestTask(mCredential).execute();
                    }

                }else {
                    // Taps before the fourth go straight to the check and raise the counter: 0, 1
                    // and 2 become 1, 2 and 3.
                    new MakeRequestTask(mCredential).execute();
                    counter++;
                }

                break;
        }
    }


    /**
     * Runs a 35 000 ms countdown with 1 000 ms ticks, hiding both buttons and showing the timer
     * layout until it ends; onFinish then reveals the buttons and hides the timer.
     */
    private void startTimer() {
        if (countDownTimer != null)
            countDownTimer = null;
        countDownTimer = new CountDownTimer2(35 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left, e.g. 34 999 ms displays as 34.
                mTimeTv.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                mTimeTv.setText("0");
                mSeeOther = true;
                mRewardDone = true;
                mSeeOtherBtn.setVisibility(View.VISIBLE);
                mSubscriberBtn.setVisibility(View.VISIBLE);
                timer_layout.setVisibility(View.INVISIBLE);
            }

        };
        countDownTimer.start();
        mSeeOtherBtn.setVisibility(View.INVISIBLE);
        mSubscriberBtn.setVisibility(View.INVISIBLE);
        timer_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Moves mPosition to the next ChannelListBean in the shared list, recursing past other
     * entries; e.g. at position 2 of a 5-item list with a non-bean at 3 and a bean at 4, it lands
     * on 4 and loads that channel. Past the end it shows a toast and calls onBackPressed.
     */
    private void callNextButton() {
        if ((mPosition + 1) < ChannelListFragment.mListChannelList.size()) {
            mPosition = mPosition + 1;
            if (!(ChannelListFragment.mListChannelList.get(mPosition) instanceof ChannelListBean)) {
                callNextButton();
            } else {
                bean = (ChannelListBean) ChannelListFragment.mListChannelList.get(mPosition);
                watchYoutubeVideo(ListChannelDetailWebView.this , bean.getCampaignUrl());
            }
        } else {
            Toast.makeText(ListChannelDetailWebView.this, getResources().getString(R.string.no_more_channel_available),Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }


    /**
     * Reports the completed subscription as plain-text multipart parts: user id, campaign id,
     * status "1", and the campaign URL sent in the part named device. The auth string comes from
     * the "UserAuth" preference.
     */
    private void loadData() {

        AppGlobal.showProgressDialog(this);

        RequestBody taskby_userid =
                RequestBody.create(
                        MediaType.parse("text/plain"), mPref.getPreferences("UserId", "").trim());
        String userAuth = mPref.getPreferences("UserAuth", "").trim();
        RequestBody campaignId =
                RequestBody.create(
                        MediaType.parse("text/plain"), bean.getCampaignId().trim());
        RequestBody task_status =
                RequestBody.create(
                        MediaType.parse("text/plain"), "1");

        RequestBody device =
                RequestBody.create(
                        MediaType.parse("text/plain"), bean.getCampaignUrl().trim());

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        retrofit2.Call<ResponseBase> call = apiService.TaskCompleted(Constants.Url.TASK_COMPLETED,
                userAuth, taskby_userid, campaignId, task_status, device);

        call.enqueue(new retrofit2.Callback<ResponseBase>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                    ResponseBase responseBase = response.body();
                    if (responseBase.getResponseCode() == 1) {
                        // callNextButton only starts the next page load and an asynchronous
                        // campaign check, so the coin updates below still run right after it.
                        callNextButton();
                        // An unchanged total means no coins were added, so the thanks message
                        // shows; a different total, e.g. "50" displayed and "60" returned, shows
                        // the 10-coin message.
                        if (mUserCoin.getText().toString().equals(responseBase.getTotal_coin())) {
                            Toast.makeText(ListChannelDetailWebView.this, R.string.thanks_subscription,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ListChannelDetailWebView.this, R.string.got_10coins,Toast.LENGTH_SHORT).show();
                        }
                        mUserCoin.setText(responseBase.getTotal_coin());
                        mPref.setPreferences("UserCoin", responseBase.getTotal_coin());

                    } else {
                        Toast.makeText(ListChannelDetailWebView.this, responseBase.getResponseMsg(),Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // A non-2xx reply only closes the progress dialog; no message is shown and the
                    // current channel stays loaded.
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
            }
        });
    }


    /**
     * Asks the server about this user and campaign. Code 1 starts the countdown; any other code
     * skips to the next channel, which repeats this check, so the walk continues until a campaign
     * returns 1 or the list ends.
     */
    private void checkCampaignCompleted() {

        AppGlobal.showProgressDialog(this);

        RequestBody taskby_userid =
                RequestBody.create(
                        MediaType.parse("text/plain"), mPref.getPreferences("UserId", "").trim());
        String userAuth = mPref.getPreferences("UserAuth", "").trim();
        RequestBody campaignId =
                RequestBody.create(
                        MediaType.parse("text/plain"), bean.getCampaignId().trim());

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        retrofit2.Call<ResponseBase> call = apiService.CheckCampaignComplete(Constants.Url.Check_Campaign_Complete,
                userAuth, taskby_userid, campaignId);

        call.enqueue(new retrofit2.Callback<ResponseBase>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                    ResponseBase responseBase = response.body();
                    if (responseBase.getResponseCode() == 1) {
                        startTimer();
                    } else {
                        callNextButton();
                    }

                } else {
                    // On HTTP errors or network failures only See Other is shown, so the user can
                    // still move on while Subscribe stays hidden.
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                    Toast.makeText(ListChannelDetailWebView.this, response.message(), Toast.LENGTH_SHORT).show();
                    mSeeOtherBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                Toast.makeText(ListChannelDetailWebView.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                mSeeOtherBtn.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Runs the YouTube subscription check off the main thread; any exception is kept in mLastError
     * and the task cancels itself, so onCancelled handles errors and onPostExecute handles
     * results.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        private com.google.api.services.youtube.YouTube mService = null;
        private Exception mLastError = null;


        /**
         * Builds a YouTube client that signs requests with the given credential and sends them to
         * the root URL from Constants instead of the library default.
         */
        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.youtube.YouTube.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("YouTube Data API Android Quickstart")
                    .setRootUrl(Constants.GOOGLE_SERVER_URL)
                    .build();
        }

        /**
         * Background task to call YouTube Data API.
         * @param params no parameters needed for this task.
         */
        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute once this
                // method returns.
                cancel(true);
                return null;
            }
        }

        /**
         * Checks whether the signed-in user is subscribed to the current campaign channel.
         * @return List of Strings describing the subscription, empty if none was found.
         * @throws IOException
         */
        private List<String> getDataFromApi() throws IOException {
            List<String> channelInfo = new ArrayList<String>();

            // Lists the account's own subscriptions restricted to the campaign channel id, so a
            // returned item means the account is subscribed to that channel.
            com.google.api.services.youtube.model.SubscriptionListResponse result = mService.subscriptions().list("snippet")
                    .setForChannelId(bean.getCampaignUrl())
                    .setMine(true)
                    .execute();


            List<com.google.api.services.youtube.model.Subscription> subscriptions = result.getItems();
            Log.e("error",""+result.getItems().size());
            // Only the first item is described, so the returned list holds at most one entry.
            if (subscriptions != null) {
                com.google.api.services.youtube.model.Subscription subscription = subscriptions.get(0);
                channelInfo.add("This channel's ID is " + subscription.getId() + ". " +
                        "Its title is '" + subscription.getSnippet().getTitle()
                );

            }
            return channelInfo;
        }


        @Override
        protected void onPreExecute() {
            // The progress dialog shown here is hidden in whichever of onPostExecute or
            // onCancelled runs.
            AppGlobal.showProgressDialog(ListChannelDetailWebView.this);
        }

        @Override
        protected void onPostExecute(List<String> output) {

            AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
            // A null or empty list counts as not subscribed and shows the error dialog; otherwise
            // the reward request starts and the intro-dialog key is set.
            if (output == null || output.size() == 0) {
                subscriberErrorDialog();
            } else {
                loadData();
                mPref.setPreferences("subscriber_init_key", "1");
                Toast.makeText(ListChannelDetailWebView.this, "You have Subscribed to the channel!",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
            // Play Services problems show Google's resolution dialog, authorization problems
            // launch the consent intent carried by the exception, and any other error shows the
            // subscription error dialog.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {

                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());

                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            ListChannelDetailWebView.REQUEST_AUTHORIZATION);
                } else {
                    subscriberErrorDialog();
                }
            } else {
                subscriberErrorDialog();

                startActivityForResult(
                        ((UserRecoverableAuthIOException) mLastError).getIntent(),
                        ListChannelDetailWebView.REQUEST_AUTHORIZATION);

            }

        }
    }

    /**
     * Shows a non-cancelable dialog whose two buttons both just dismiss it; any exception while
     * building it is printed and swallowed.
     */
    private void CongratulationDialog() {
        try {
            mDialogCongo = new Dialog(ListChannelDetailWebView.this);
            mDialogCongo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogCongo.setCancelable(false);
            mDialogCongo.setContentView(R.layout.dialog_congratulations);
            TextView txt_Later = (TextView) mDialogCongo.findViewById(R.id.txtLater);
            TextView txt_Post_Btn = (TextView) mDialogCongo.findViewById(R.id.txtRateNow);
            TextView txt_title = (TextView) mDialogCongo.findViewById(R.id.dialog_universal_warning_title);
            txt_Post_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogCongo.dismiss();
                }
            });
            txt_Later.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialogCongo.dismiss();
                }
            });

            mDialogCongo.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the interstitial and requests the first ad; the listener loads a new one after each
     * non-finishing close, since a shown interstitial cannot be shown again.
     */
    public void full_ad_madiation() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_channel_intertial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // A close after the back arrow finishes the activity; a close after a Subscribe
                // tap runs the postponed check and preloads the next ad.
                if (isBackButtonPressed) {
                    finish();
                } else {
                    new MakeRequestTask(mCredential).execute();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * Explains subscribing before first use. setCancelable is set on the builder after create, and
     * builder.show() builds a fresh dialog that takes it, so only OK closes the one shown.
     */
    public void subscriberInitializeDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(ListChannelDetailWebView.this);
        builder.setMessage(getResources().getString(R.string.subscriber_init))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Tells the user no subscription was found or the check failed; as with the intro dialog, only
     * OK closes it.
     */
    public void subscriberErrorDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(ListChannelDetailWebView.this);
        builder.setTitle(R.string.Subscription_failed);
        builder.setMessage(getResources().getString(R.string.subscriber_error))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        builder.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the countdown while the activity is not in the foreground; onResume resumes it.
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coin display from the stored "UserCoin" value, picking up any change made
        // while this screen was paused.
        String userCoin = mPref.getPreferences("UserCoin", "");
        mUserCoin.setText(userCoin);
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     * @param connectionStatusCode code describing the presence (or lack of)
     *     Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The dialog comes from GoogleApiAvailability for the given status code and carries
        // REQUEST_GOOGLE_PLAY_SERVICES as its request code.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(
                ListChannelDetailWebView.this,
                connectionStatusCode,
                ListChannelDetailWebView.REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();

    }


}
