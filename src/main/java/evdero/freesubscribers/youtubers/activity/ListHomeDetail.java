/*
 * Shows the details of one campaign passed in the launching intent as a serialized bean, then
 * posts to the server to page in the list of users who completed that campaign. onCreate runs its
 * steps in a fixed order: setUpView binds the views, including the toolbar that initToolbar needs,
 * and initIntentData reads the bean before setDataFromIntent and loadData use it. Scrolling near
 * the end of the list advances the offset and calls loadData again. setData appends each result to
 * the static mList and either builds the adapter on the first load or notifies it when paging.
 */
package evdero.freesubscribers.youtubers.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evdero.freesubscribers.youtubers.Bean.CampaignListBean;
import evdero.freesubscribers.youtubers.Bean.ViewerDetailsBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.adapter.HomeDetailActAdapter;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class ListHomeDetail extends BaseActivity {

  private CampaignListBean bean;
  private TextView mTitleTv, mIdTv, mCreatedDateTv, mFinishedDateTv, mCampaignProgressTv, mCampaignCompletedCountTv, mCampaignTotalCountTv, mCampaignTypeTv, mUserCoin;
  private ImageView mChannelImg,mImgProgress;
  private Button mSeeOtherBtn, mSubscriberBtn;
  private ProgressBar mProgressBar;
  private Toolbar toolbar;
  private SharedPreferencesApp mPref;
  private HomeDetailActAdapter mAdapter;
  private EndlessRecyclerViewScrollListener scrollListener;
  private LinearLayoutManager linearLayoutManager;
  private RecyclerView mRecycleviewViewers;
  /**
   * Static, so it outlives any one screen; setUpView clears it so each new screen starts empty.
   * The adapter is given this same list, so later appends show up after notifyDataSetChanged.
   */
  public static List<Object> mList = new ArrayList<>();
  private int mStart = 0;
  /**
   * loadData shows a blocking progress dialog only when isPageLoad is false; the scroll listener
   * only pages while it is true.
   */
  private boolean isPageLoad = true, isLoadMore = false;
  private int visibleThreshold = 2;
  /**
   * click 0 marks the first load, where setData creates the adapter; 1 marks a scroll page, where
   * it only notifies the existing adapter.
   */
  private int click = 0, last_size = 0;

  /**
   * Offset sent to the server as "start"; each scroll page adds limit, so requests go out at 0,
   * 20, 40 and so on.
   */
  private int start = 0;
  private int limit = 20;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home_detail);

    mPref = new SharedPreferencesApp(this);

    // The order below matters: toolbar is only assigned in setUpView, and bean is only set by
    // initIntentData.
    setUpView();

    initToolbar();

    initIntentData();

    setDataFromIntent();

    bannerAdd_madiation();

    fetchData();

  }

  private void bannerAdd_madiation() {

     // For Admob banner ads
    AdView adView = findViewById(R.id.adView_Campaign);

    // Ads appear only when the stored RemoveAd value is exactly "0"; a missing preference reads as
    // "" and hides the banner.
    if (mPref.getPreferences("RemoveAd", "").equals("0")) {

      adView.setVisibility(View.VISIBLE);

      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
    } else {
      adView.setVisibility(View.GONE);
    }
  }

  private void initToolbar() {
    // Depends on setUpView having already bound toolbar; the back arrow simply finishes the
    // activity.
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar.setTitle(R.string.my_campaign);
    toolbar.setNavigationIcon(R.drawable.icon_dr_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void setUpView() {
    TextView tv=findViewById(R.id.toolbarTitle);
    tv.setText(R.string.my_campaign);
    toolbar = findViewById(R.id.toolbar);
    mTitleTv = findViewById(R.id.title_tv);
    mIdTv = findViewById(R.id.id_tv);
    mCreatedDateTv = findViewById(R.id.created_date_tv);
    mFinishedDateTv = findViewById(R.id.finished_date_tv);
    mCampaignProgressTv = findViewById(R.id.campaign_progress_tv);
    mCampaignCompletedCountTv = findViewById(R.id.campaign_completed_count_tv);
    mCampaignTotalCountTv = findViewById(R.id.campaign_total_count_tv);
    mCampaignTypeTv = findViewById(R.id.campaign_type_tv);
    mChannelImg = findViewById(R.id.campaign_image);
    mImgProgress = findViewById(R.id.img_progress);
    mProgressBar = findViewById(R.id.progress_bar_total);

    mRecycleviewViewers = findViewById(R.id.recycle_viewers);
    linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecycleviewViewers.setLayoutManager(linearLayoutManager);
    // The static list may still hold viewers from an earlier screen, so it is emptied before any
    // request.
    if (mList != null) {
      mList.clear();
    }

    mUserCoin = findViewById(R.id.tv_total_coin);
    String data = (mPref.getPreferences("UserCoin",""));
    mUserCoin.setText(data);

    // Re-checks the distance to the end itself. For example, with 20 items and the last visible
    // position 18, 20 <= 18 + 2 holds, so start becomes 20 and the next page loads.
    scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        int totalItemCount = linearLayoutManager.getItemCount();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        if (isPageLoad) {
          if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            click=1;
            isPageLoad=true;
            start = start + limit;
            loadData(start);
          }
        }
      }
    };
    mRecycleviewViewers.addOnScrollListener(scrollListener);
  }

  private void initIntentData() {
    // If the extra is missing, bean is null and setDataFromIntent fails on its first dereference.
    bean = (CampaignListBean) getIntent().getSerializableExtra("bean");
  }

  private void setDataFromIntent() {
    mTitleTv.setText(bean.getCampaignTitle());
    mIdTv.setText(bean.getCampaignUrl());
    Picasso.with(ListHomeDetail.this).load(bean.getCampaignImageUrl()).placeholder(R.drawable.image_placeholder).into(mChannelImg);
    try {
      // The server timestamp is parsed as UTC and shown in the device's zone with English month
      // names; a parse failure is logged and leaves the created-date view unchanged.
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      df.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date date = df.parse(bean.getCampaignCreated());
      SimpleDateFormat formater = new SimpleDateFormat("HH:mm dd MMM yyyy", Locale.ENGLISH);
      mCreatedDateTv.setText(formater.format(date));

    } catch (Exception i) {
      Log.e("Demo", "Error : " + i.toString());
    }
    // Both counts are parsed as ints, and non-numeric text throws uncaught. For example, 50
    // completed of 50 counts as finished and shows the updated time as the finish date, while 30
    // of 50 is in progress with the bar at 30 out of a maximum of 50.
    if (Integer.parseInt(bean.getCampaignCompletedCount()) >= Integer.parseInt(bean.getCampaignCount())) {
      Picasso.with(ListHomeDetail.this).load(R.drawable.icon_right_round).placeholder(R.drawable.icon_right_round).into(mImgProgress);
      mCampaignProgressTv.setText(getResources().getString(R.string.finished));
      // A bad updated timestamp is ignored silently and the finished-date view keeps its layout
      // text.
      try {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = df.parse(bean.getCampaignUpdated());
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm dd MMM yyyy", Locale.ENGLISH);
        mFinishedDateTv.setText(formater.format(date));
      } catch (Exception i) {

      }
    } else {
      Picasso.with(ListHomeDetail.this).load(R.drawable.icon_process).placeholder(R.drawable.icon_process).into(mImgProgress);
      mCampaignProgressTv.setText(getResources().getString(R.string.inprogress));
      mFinishedDateTv.setText(getResources().getString(R.string.inprogress));
    }
    mProgressBar.setMax(Integer.parseInt(bean.getCampaignCount()));
    mProgressBar.setProgress(Integer.parseInt(bean.getCampaignCompletedCount()));
    mCampaignCompletedCountTv.setText(bean.getCampaignCompletedCount());
    mCampaignTotalCountTv.setText(bean.getCampaignCount());
    // Only the type "1" is labelled as a subscriber campaign; any other value is labelled as
    // views.
    if(bean.getCampaignType().equals("1")){
      mCampaignTypeTv.setText(getResources().getString(R.string.home_subscriber));
    } else{
      mCampaignTypeTv.setText(getResources().getString(R.string.home_views));
    }
  }

  /**
   * Resets click so the first response creates and attaches the adapter.
   */
  private void fetchData() {
    isPageLoad = true;
    click = 0;
    loadData(start);
  }

  private void loadData(int start) {

    if (!isPageLoad) {
      AppGlobal.showProgressDialog(this);
    }

    // If either URL part is null or empty, Constants.getAll reloads them before the request is
    // built.
    if (WebClient.SERVER_URL == null || Constants.Url.CAMPAIGN_COMPLETED_USER == null || WebClient.SERVER_URL.equalsIgnoreCase("")
      || Constants.Url.CAMPAIGN_COMPLETED_USER.equalsIgnoreCase("")) {
      Constants.getAll(this);
    }

    // The auth token and user id come from preferences and the campaign id from the intent bean;
    // the result arrives asynchronously in the listener below.
    AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.CAMPAIGN_COMPLETED_USER)
      .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
      .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
      .addBodyParameter("campaign_id", "" + bean.getCampaignId())
      .addBodyParameter("start", String.valueOf(start))
      .setPriority(Priority.MEDIUM)
      .build()
      .getAsJSONObject(new JSONObjectRequestListener() {
        @Override
        public void onResponse(JSONObject response) {
          AppGlobal.hideProgressDialog(ListHomeDetail.this);
          // A null response is dropped after the dialog is hidden, so the list stays as it was.
          if (response != null) {
            setData(response);
          }
        }

        @Override
        public void onError(ANError anError) {
          AppGlobal.hideProgressDialog(ListHomeDetail.this);
        }
      });
  }

  private void setData(JSONObject response) {

    try {

      // Results are handled only when ResponseCode is "1"; a missing key raises JSONException,
      // which is printed, and nothing is appended.
      if (response.getString("ResponseCode").equals("1")) {
        last_size = mList.size();
        JSONArray jsonArray = response.getJSONArray("ResultData");
        // An empty ResultData adds nothing and never attaches an adapter.
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject objectData = jsonArray.getJSONObject(i);
          ViewerDetailsBean bean = new ViewerDetailsBean();
          bean.setUserId(objectData.getString("user_id"));
          bean.setCampaignTitle(objectData.getString("user_name"));
          bean.setCampaignUrl(objectData.getString("user_email"));
          bean.setCampaignImageUrl(objectData.getString("user_profile"));
          mList.add(bean);

          // These steps run once per appended item: on the first load each pass sets a new adapter
          // over mList, and on paging each pass notifies the existing one.
          isPageLoad = true;
          AppGlobal.hideProgressDialog(this);

          if (click == 0) {
            // this.bean is the campaign from the intent, not the local viewer bean declared in
            // this loop.
            mAdapter = new HomeDetailActAdapter(mList, this, this.bean.getCampaignId());
            mRecycleviewViewers.setAdapter(mAdapter);
          } else {
            mAdapter.notifyDataSetChanged();
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    // The balance is read again from preferences so it shows the stored value each time the screen
    // comes back to the foreground.
    String data = (mPref.getPreferences("UserCoin",""));
    mUserCoin.setText(data);
  }
}
