/*
 * Plays one view campaign and reports it as watched. onCreate reads the bean and its list position
 * from the Intent, loads the video into a JavaScript-enabled WebView and starts a countdown. When
 * it reaches zero, loadData posts the task; a success code stores the returned balance and moves
 * on to the next playable entry of ViewFragment.mListView. The see-other button skips ahead
 * without reporting, and onPause and onResume pause and continue the timer.
 */
package evdero.freesubscribers.youtubers.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evdero.freesubscribers.youtubers.Bean.ViewListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.fragment.ViewFragment;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.network.ResponseBase;
import evdero.freesubscribers.youtubers.network.remote.APIClient;
import evdero.freesubscribers.youtubers.network.service.APIInterface;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.CountDownTimer2;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

/**
 * Twin of ListChannelDetailWebView for view campaigns. The campaign's video plays in the WebView
 * while a 35 s countdown runs; at zero the task is reported, the new balance stored, and the next
 * campaign of ViewFragment.mListView opens.
 */
public class ListViewDetail extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private WebView browser;
    private TextView mTimeTv, mUserCoin;
    private CountDownTimer2 countDownTimer;
    /**
     * True only after onPause paused a live timer, so onResume knows a resume is owed.
     */
    private boolean mPaused;
    private ViewListBean bean;
    /**
     * Index of bean in ViewFragment.mListView; it only grows, so the list is walked forward.
     */
    private int mPosition;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view_detail);
        mPref = new SharedPreferencesApp(this);
        setUpView();
        initToolbar();
        // The starting Intent must carry both the bean and a position extra; getInt gives 0 when
        // the position key is absent.
        bean = (ViewListBean) getIntent().getSerializableExtra("bean");
        mPosition = getIntent().getExtras().getInt("position");
        watchYoutubeVideo();
    }

    private void setUpView() {
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.view_videos);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mUserCoin = (TextView) findViewById(R.id.tv_total_coin);
        findViewById(R.id.btn_see_other).setOnClickListener(this);
        browser = (WebView) findViewById(R.id.webview);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebChromeClient(new WebChromeClient());
        browser.setWebViewClient(new WebViewClient());
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // campaign_url of a view campaign is the video id.
    private void watchYoutubeVideo() {
        browser.loadUrl("https://m.youtube.com/watch?v=" + bean.getCampaignUrl());
        // Each new video restarts the full countdown, whether reached by the timer or by the
        // button.
        startTimer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_see_other:
                callNextButton();
                break;
        }
    }

    private void startTimer() {
        // The previous video's timer must not finish for the new one.
        if (countDownTimer != null)
            countDownTimer.cancel();
        mTimeTv.setText("35");
        countDownTimer = new CountDownTimer2(35 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time: 34800 ms shows as 34.
                mTimeTv.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                mTimeTv.setText("0");
                // A finished timer is not paused or resumed again, so the task is reported once.
                countDownTimer = null;
                // A report follows only a countdown that reached zero; startTimer cancels any
                // earlier timer first, so a skipped video is never reported.
                loadData();
            }
        };
        countDownTimer.start();
    }

    private void callNextButton() {
        // Steps forward one index; when none is left, the user is told and the screen closes.
        if ((mPosition + 1) < ViewFragment.mListView.size()) {
            mPosition = mPosition + 1;
            // Ad slots (null or ad objects) are skipped.
            if (!(ViewFragment.mListView.get(mPosition) instanceof ViewListBean)) {
                // Recursion repeats the step until an entry of type ViewListBean turns up or the
                // list ends; each call advances mPosition by one, so it always ends.
                callNextButton();
            } else {
                bean = (ViewListBean) ViewFragment.mListView.get(mPosition);
                watchYoutubeVideo();
            }
        } else {
            Toast.makeText(ListViewDetail.this, "No more videos available", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadData() {
        AppGlobal.showProgressDialog(this);
        // Each part is sent as text/plain; user id and auth value come from preferences, trimmed,
        // and are empty strings when absent.
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences("UserId", "").trim());
        String auth = mPref.getPreferences("UserAuth", "").trim();
        // getCampaignId and getCampaignUrl must be non-null, since trim is called on both.
        RequestBody campaignid = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignId().trim());
        // Type 2 is a view task (1 is a subscribe task).
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "2");
        RequestBody campaignurl = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignUrl().trim());

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Posted to the full URL in Constants.Url.TASK_COMPLETED with the auth value as the
        // Authorization header.
        Call<ResponseBase> call = apiService.TaskCompleted(Constants.Url.TASK_COMPLETED, auth, id, campaignid, type, campaignurl);
        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                AppGlobal.hideProgressDialog(ListViewDetail.this);
                if (response.isSuccessful()) {
                    ResponseBase responseBase = response.body();
                    // The server message is shown for any successful HTTP response, before the
                    // code is checked.
                    Toast.makeText(ListViewDetail.this, responseBase.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    // Only code 1 credits the view: the balance is shown, saved under UserCoin for
                    // other screens, and the next video starts. Any other code leaves the finished
                    // video on screen with the timer at 0.
                    if (responseBase.getResponseCode() == 1) {
                        mUserCoin.setText(responseBase.getTotal_coin());
                        mPref.setPreferences("UserCoin", responseBase.getTotal_coin());
                        callNextButton();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                // A network failure only hides the dialog; nothing is retried and the finished
                // video stays on screen.
                AppGlobal.hideProgressDialog(ListViewDetail.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After the timer has finished the field is null, so nothing is paused and mPaused stays
        // false.
        if (countDownTimer != null) {
            countDownTimer.pause();
            mPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a balance another screen may have stored while this one was in the background.
        mUserCoin.setText(mPref.getPreferences("UserCoin", ""));
        // Only a timer paused in onPause is resumed; the first onResume finds a running one.
        if (mPaused) {
            mPaused = false;
            countDownTimer.resume();
        }
    }
}
