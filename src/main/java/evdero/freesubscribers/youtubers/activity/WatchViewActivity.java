/*
 * Shows a paged list of view campaigns that the server returns for the stored user, and mixes
 * native banner ads into it. fetchData asks for offset 0. Each scroll near the end moves start on
 * by limit and asks again, and setData appends the rows to the static ViewFragment.mListView,
 * which this screen shares with ViewFragment and clears on creation. Null entries mark ad slots,
 * and FbNativeBannerAd later swaps each one for a loaded ad. isPageLoad blocks a second load-more
 * while one is pending and decides whether a progress dialog shows; click picks between building
 * the adapter and refreshing it.
 */
package evdero.freesubscribers.youtubers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evdero.freesubscribers.youtubers.Bean.ViewListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.adapter.ViewFragAdapter;
import evdero.freesubscribers.youtubers.fragment.ViewFragment;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.RecyclerItemClickListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class WatchViewActivity extends BaseActivity {

    private static final String TAG = "WatchViewActivity";
    private Toolbar toolbar;
    private RecyclerView mRecyleView;
    private int mItem = 0;
    private ViewFragAdapter mAdapter;
    /**
     * isPageLoad is false only while a load-more is pending; loadData shows the progress dialog
     * only when it is true, so paged loads run without one.
     */
    private boolean isPageLoad = true, isLoadMore = false;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * A load-more starts once the last visible row is within visibleThreshold rows of the end:
     * with 22 rows and row 17 visible, 22 <= 17 + 5 holds. click is 0 for the first load and 1
     * after any load-more.
     */
    private int visibleThreshold = 5, click = 0;
    /**
     * Size of the shared list before the latest page was appended; setData scans for ad slots only
     * from this index on.
     */
    private int last_size = 0;
    /**
     * start is the offset sent to the server and grows by limit per page: 0, 20, 40.
     */
    private int start = 0, limit = 20;
    private SharedPreferencesApp mPref;
    private TextView mUserCoin;
    String stOneAd = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_view);
        mPref = new SharedPreferencesApp(WatchViewActivity.this);
        TextView titleTV = (TextView) findViewById(R.id.toolbarTitle);
        titleTV.setText(R.string.view_videos);
        // The list is static and shared with ViewFragment, so without clearing, rows from an
        // earlier visit would stay and new pages would be added after them.
        if (ViewFragment.mListView != null) {
            ViewFragment.mListView.clear();
        }
        // setUpView must run after mPref is set, since it reads the coin balance, and before
        // initToolbar, which uses the toolbar it finds.
        setUpView();
        initToolbar();
        fetchData();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);
        // The listener reads the same LinearLayoutManager, so it must be created after the
        // manager.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Repeated scroll events while a page is pending fail this test, so the same
                // offset is not requested twice.
                if (isPageLoad) {
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // click = 1 makes setData refresh the existing adapter instead of
                        // replacing it, and isPageLoad = false keeps the progress dialog hidden
                        // for this request.
                        click = 1;
                        isPageLoad = false;
                        start = start + limit;
                        loadData(start);
                    }
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
        mRecyleView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyleView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Positions index the shared list, which also holds ad slots and ads; only
                    // campaign rows open the detail screen, with the bean and its list position as
                    // extras.
                    if (ViewFragment.mListView.get(position) instanceof ViewListBean) {
                        Intent intent = new Intent(WatchViewActivity.this, ListViewDetail.class);
                        intent.putExtra("bean", (ViewListBean) ViewFragment.mListView.get(position));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void setUpView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyleView = (RecyclerView) findViewById(R.id.view_list_recycle);
        mUserCoin = (TextView) findViewById(R.id.tv_total_coin);
        String mCoin = mPref.getPreferences("UserCoin", "");
        mUserCoin.setText(mCoin);
    }

    private void fetchData() {
        click = 0;
        isPageLoad = true;
        loadData(start);
    }

    private void loadData(int mStart) {
        if (isPageLoad) {
            AppGlobal.showProgressDialog(WatchViewActivity.this);
        }
        // The endpoint is built by joining both values, so they are refilled through
        // Constants.getAll whenever either is null or empty.
        if (WebClient.SERVER_URL == null || Constants.Url.VIEW_LIST == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.VIEW_LIST.equalsIgnoreCase("")) {
            Constants.getAll(this);
        }
        // POSTs the stored auth token as the Authorization header, with the stored user id and the
        // page offset as form fields; a missing preference is sent as an empty string.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.VIEW_LIST)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("start", String.valueOf(mStart))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(WatchViewActivity.this);
                        if (response != null) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(WatchViewActivity.this);
                        // A failed load-more gives its offset back and re-opens paging, so the next
                        // scroll asks for the same page again.
                        if (!isPageLoad) {
                            start = start - limit;
                            scrollListener.resetState();
                        }
                        isPageLoad = true;
                    }
                });
    }

    private void setData(JSONObject object) {
        try {
            // The size before this page lets the ad-slot rule tell the first page from later ones,
            // and lets the ad scan skip earlier pages.
            last_size = ViewFragment.mListView.size();
            JSONArray jsonArray = object.getJSONArray("ResultData");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                ViewListBean bean = new ViewListBean();
                bean.setCampaignId(jsonObject.getString("campaign_id"));
                bean.setCampaignTitle(jsonObject.getString("campaign_title"));
                bean.setCampaignUrl(jsonObject.getString("campaign_url"));
                bean.setCampaignImageUrl(jsonObject.getString("campaign_image"));
                bean.setCampaignType(jsonObject.getString("campaign_type"));
                bean.setCampaignCreated(jsonObject.getString("campaign_created"));
                // With ads on (RemoveAd equals 0), a null slot goes before row 2 of every page and
                // before each row whose index is a multiple of 10, except row 0 of the first page.
                // A first page of 20 rows becomes r0, r1, null, r2..r9, null, r10..r19, 22
                // entries; a second page starting at size 22 gets slots before its rows 0, 2 and
                // 10.
                if(mPref.getPreferences("RemoveAd","").equals("0")) {
                    if (j == 2) {
                        ViewFragment.mListView.add(null);
                    }
                    if (j % 10 == 0 && (j != 0 || last_size != 0)) {
                        ViewFragment.mListView.add(null);
                    }
                }
                ViewFragment.mListView.add(bean);
            }
            if(mPref.getPreferences("RemoveAd","").equals("0")) {
                // Null entries are ad slots; fill each one with a native banner ad
                for (int j = last_size; j < ViewFragment.mListView.size(); j++) {
                    if (ViewFragment.mListView.get(j) == null) {
                        FbNativeBannerAd(j);
                    }
                }
            }
            // Reaching here re-opens paging for the next scroll.
            isPageLoad = true;
            AppGlobal.hideProgressDialog(WatchViewActivity.this);
            // The first load builds the adapter over the shared list; later pages append to that
            // same list and only notify the adapter.
            if (click == 0) {
                mAdapter = new ViewFragAdapter(ViewFragment.mListView, WatchViewActivity.this);
                mRecyleView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads one native banner ad for the slot at position and, once it arrives, swaps the null
     * placeholder there for the Ad object and refreshes the list; a failed load leaves the slot
     * null.
     */
    private void FbNativeBannerAd(final int position) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, "");
        final NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only a callback for the ad this call created fills its slot.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Replacing by index relies on the slot still being at position; an index out of
                // range, for example after the list was cleared, throws and is caught here.
                try {
                    ViewFragment.mListView.remove(position);
                    ViewFragment.mListView.add(position, ad);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The visible title comes from the toolbarTitle view set in onCreate, so the action bar's
        // own title is turned off.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.blacklist);

        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the balance each time the screen comes to the front, so a value saved while
        // another screen was open shows here.
        String mCoin = mPref.getPreferences("UserCoin", "");
        mUserCoin.setText(mCoin);
    }
}
