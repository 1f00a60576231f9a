package evdero.freesubscribers.youtubers.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.network.ResponseBase;
import evdero.freesubscribers.youtubers.network.model.UserInfo;
import evdero.freesubscribers.youtubers.network.remote.APIClient;
import evdero.freesubscribers.youtubers.network.service.APIInterface;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.SessionManager;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class GetSubscriberDetailActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = GetSubscriberDetailActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView mTitleTv;
    private TextView mChannelidTv;
    private ImageView mImage;
    private String mChannelId;
    private String mTitle;
    private String mThumbnails;
    private String mVideoUrl;
    private Button mSaveBtn;
    private EditText mTotalViewEd;
    private TextView mViewTotalCoinTv;
    private int mTotalViewCoin = 0;
    private UserInfo userInfo;
    private SessionManager sessionManager;
    private SharedPreferencesApp mPref;
    private TextView mUserCoin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_subscriber_detail);
        sessionManager = new SessionManager(this.getApplicationContext());
        userInfo = sessionManager.getUserInfo();
        mPref = new SharedPreferencesApp(this);

        initView();
        initToolbar();
        getIntentData();
        loadIntentData();
        initTextWatcher();
    }

    private void initView() {

        TextView title = findViewById(R.id.toolbarTitle);
        title.setText(R.string.subscribe);
        toolbar = findViewById(R.id.toolbar);
        mImage = findViewById(R.id.profile_image);
        mTitleTv = findViewById(R.id.tv_title);
        mChannelidTv = findViewById(R.id.tv_channel_id);
        mSaveBtn = findViewById(R.id.btn_save);
        mTotalViewEd = findViewById(R.id.ed_input_view);
        mViewTotalCoinTv = findViewById(R.id.tv_view_totalcoin);
        mSaveBtn.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);

        mUserCoin = findViewById(R.id.tv_total_coin);
        String userCoin = mPref.getPreferences("UserCoin", "");
        mUserCoin.setText(userCoin);

    }

    private void loadIntentData() {
        mTitleTv.setText(mTitle);
        mChannelidTv.setText("Id : " + mChannelId);
        Glide.with(this).load(mThumbnails).apply(new RequestOptions()
                .placeholder(R.drawable.image_placeholder))
                .into(mImage);
    }

    private void getIntentData() {
        Intent myIntent = getIntent(); // gets the previously created intent
        mChannelId = myIntent.getExtras().getString("ChannelId");
        mTitle = myIntent.getExtras().getString("Title");
        mThumbnails = myIntent.getExtras().getString("Thumbnails");
        mVideoUrl = myIntent.getExtras().getString("VideoUrl");
    }

    private void initTextWatcher() {
        mTotalViewEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mTotalViewEd.getText().toString().isEmpty()) {

                    int totalView;
                    try {
                        totalView = Integer.parseInt(mTotalViewEd.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // too large or not a number
                        totalView = Integer.MAX_VALUE;
                    }

                    if (totalView <= 1000) {
                        mTotalViewCoin = totalView * 10;
                        mViewTotalCoinTv.setText(String.valueOf(mTotalViewCoin) + " Coins");
                    } else {
                        mTotalViewCoin = 0;
                        mViewTotalCoinTv.setText("Invalid Number");
                    }
                } else {
                    mViewTotalCoinTv.setText("0" + " Coins");
                    mTotalViewCoin = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:

                if (!(mTotalViewCoin == 0)) {
                    if (!mPref.getPreferences("UserCoin", "").equals("") && mPref.getPreferences("UserCoin", "") != null) {
                        if (mTotalViewCoin <= Integer.parseInt(mPref.getPreferences("UserCoin", ""))) {
                            if (mTotalViewCoin / 10 > 9) {
                                postCreateCampaign(mTitle, mVideoUrl, mThumbnails, mTotalViewCoin, mTotalViewCoin / 10);
                            } else {
                                Toast.makeText(this, getResources().getString(R.string.minimum_channel_champaign), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void postCreateCampaign(String title, String videoUrl, String thumbnailId, final int total_coin, int total_channel) {
        AppGlobal.showProgressDialog(this);
        RequestBody requestUserId = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences("UserId", "").trim());
        RequestBody requestTitle = RequestBody.create(MediaType.parse("text/plain"), title.trim());
        RequestBody requestVideoId = RequestBody.create(MediaType.parse("text/plain"), videoUrl.trim());
        RequestBody requestThumbnailId = RequestBody.create(MediaType.parse("text/plain"), thumbnailId.trim());
        RequestBody requestTotalCoin = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(total_coin).trim());
        RequestBody requestTotalChannel = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(total_channel).trim());
        RequestBody requestType = RequestBody.create(MediaType.parse("text/plain"), "1");


        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.postCreateCampaign(Constants.Url.CREATE_CAMPAIGN,
                mPref.getPreferences("UserAuth", "").trim(),
                requestUserId, requestTitle, requestVideoId, requestThumbnailId, requestTotalCoin, requestTotalChannel, requestType)
                .enqueue(new retrofit2.Callback<ResponseBase>() {
                    @Override
                    public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                        if (response.isSuccessful()) {
                            AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                            ResponseBase body = response.body();
                            if (body.getResponseCode() == 1) {
                                mUserCoin.setText(body.getTotal_coin());
                                mPref.setPreferences("UserCoin", body.getTotal_coin());
                                AlertDialog.Builder builder = new AlertDialog.Builder(GetSubscriberDetailActivity.this);
                                builder.setMessage(getString(R.string.subscriber_message));
                                builder.setCancelable(false);
                                builder.setPositiveButton(
                                        getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                Toast.makeText(GetSubscriberDetailActivity.this, body.getResponseMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                            Toast.makeText(GetSubscriberDetailActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBase> call, Throwable t) {
                        AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                        Toast.makeText(GetSubscriberDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
