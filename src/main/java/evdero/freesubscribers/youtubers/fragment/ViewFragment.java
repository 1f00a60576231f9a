/*
 * Shows a paged list of campaigns fetched from the server, with native banner ads mixed in when
 * ads are enabled. Each resume starts a fresh load at offset 0, and scrolling near the bottom asks
 * for the next offset. loadData posts the request and hands the JSON to setData. setData turns
 * ResultData into ViewListBean rows in the shared static mListView and adds null slots, which
 * FbNativeBannerAd later swaps for loaded ads. The click flag tells setData whether to attach a
 * new adapter for a fresh load or only notify the existing one for an appended page, while start,
 * limit and isPageLoad are shared between the scroll listener and the network callbacks.
 */
package evdero.freesubscribers.youtubers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evdero.freesubscribers.youtubers.Bean.ViewListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.activity.ListViewDetail;
import evdero.freesubscribers.youtubers.adapter.ViewFragAdapter;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.RecyclerItemClickListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;
import evdero.freesubscribers.youtubers.utils.Utility;

public class ViewFragment extends Fragment {
    private static final String TAG = "ViewFragment";
    /**
     * Static, so every instance of this fragment shares the list and other classes can read it. It
     * holds ViewListBean rows, null ad slots and loaded Ad objects in display order.
     */
    public static List<Object> mListView = new ArrayList<>();
    private int mItem = 0;
    /**
     * When false, loadData shows a progress dialog. fetchData clears it for a fresh load, and
     * setData sets it again once a page is in, which also lets the scroll listener page again.
     */
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    /**
     * How close, in rows, the last visible row must be to the end before onLoadMore fetches the
     * next page.
     */
    private int visibleThreshold = 5;
    private RecyclerView mRecyleView;
    /**
     * 0 for a fresh load from fetchData and 1 for a page requested by scrolling. setData and
     * onError branch on it.
     */
    private int click = 0;
    /**
     * Size of mListView before the current page is added. setData uses it to skip the leading ad
     * slot on the first page and to scan only the new rows for ad slots.
     */
    private int last_size = 0;
    /**
     * Server offset of the last requested page, stepped by limit.
     */
    private int start = 0;
    private int limit = 20;
    /**
     * Raw total_count string from the latest response, kept static so other classes can read it.
     */
    public static String Total_Count = "0";
    private EndlessRecyclerViewScrollListener scrollListener;
    private SharedPreferencesApp mPref;
    private LinearLayoutManager linearLayoutManager;
    String stOneAd = "";
    private ViewFragAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_view, container, false);
        mPref = new SharedPreferencesApp(getActivity());
        // The static list may still hold rows from an earlier view of this fragment.
        if (mListView != null) {
            mListView.clear();
        }
        mRecyleView = rootView.findViewById(R.id.view_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int last_count = linearLayoutManager.getItemCount();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // The isPageLoad check holds back paging while the first load is running. Example:
                // with 22 rows and row 17 the last visible one, 22 <= 17 + 5 holds, so the offset
                // moves from 0 to 20.
                if (isPageLoad && (last_count <= lastVisibleItemPosition + visibleThreshold)) {
                    click = 1;
                    isPageLoad = true;
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);

        mRecyleView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), mRecyleView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, final int position) {
                        try {
                            // Only campaign rows open the detail screen, so ad slots (null) and
                            // loaded Ad objects are ignored. A position no longer in the list
                            // throws and lands in the catch.
                            if (mListView.get(position) instanceof ViewListBean) {
                                Intent in = new Intent(getActivity(), ListViewDetail.class);
                                in.putExtra("bean", (ViewListBean) mListView.get(position));
                                in.putExtra("position", position);
                                startActivity(in);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onItemLongClick(View view, int position) {

                    }
                })
        );

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from offset 0, so returning from the detail screen refreshes the
        // list.
        fetchData();
    }

    private void fetchData() {
        click = 0;
        // With isPageLoad cleared, loadData shows the progress dialog and the scroll listener
        // can't page until the first page arrives.
        isPageLoad = false;
        start = 0;
        loadData(0);
    }

    public void loadData(final int start) {
        if (!isPageLoad)
            AppGlobal.showProgressDialog(getActivity());
        // If either URL part is null or empty, Constants.getAll is called with the view's context
        // before the request URL is joined.
        if (WebClient.SERVER_URL == null || Constants.Url.VIEW_LIST == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.VIEW_LIST.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }

        // Sends the stored auth token as a header and the user id and offset as body fields. The
        // value sent is the start argument, not the field.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.VIEW_LIST)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(getActivity());
                        if (response != null) {
                            // A response for offset 0 replaces the list with a new one, so rows
                            // from the earlier load are dropped. click is 0 in that case, so
                            // setData hands the new list to a new adapter.
                            if (start == 0) {
                                mListView = new ArrayList<Object>();
                            }
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // Without connectivity, isPageLoad is set so that later scrolls can try
                        // again.
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;
                        }
                        // A failed next page gives its offset back, so the next scroll asks for it again.
                        if (click == 1) {
                            ViewFragment.this.start = ViewFragment.this.start - limit;
                            scrollListener.resetState();
                        }
                    }
                });
    }

    /**
     * Reads total_count and ResultData. A missing key throws JSONException, which is printed; rows
     * parsed before it stay in the list, but the adapter is neither set nor notified.
     */
    private void setData(JSONObject jsonObject) {
        try {
            Total_Count = jsonObject.getString("total_count");
            last_size = mListView.size();
            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ViewListBean bean = new ViewListBean();
                bean.setCampaignId(object.getString("campaign_id"));
                bean.setCampaignTitle(object.getString("campaign_title"));
                bean.setCampaignUrl(object.getString("campaign_url"));
                bean.setCampaignImageUrl(object.getString("campaign_image"));
                bean.setCampaignType(object.getString("campaign_type"));
                bean.setCampaignCreated(object.getString("campaign_created"));

                // Ad slots go in only when the RemoveAd preference equals "0". A 20-row first page
                // (last_size 0) gets a null before bean 2 and another before bean 10, so it has 22
                // rows with slots at 2 and 11. Each later page also gets a slot before bean 0,
                // which makes three slots per 20 rows.
                if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                    if (i == 2) {
                        mListView.add(null);
                    }

                    if (i % 10 == 0) {
                        if (i == 0 && last_size == 0) {

                        } else {
                            mListView.add(null);
                        }
                    }

                }

                mListView.add(bean);
            }

            if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                // Scans only the rows this page added and starts an ad load for each null slot,
                // passing the slot's index.
                for (int i = last_size; i < mListView.size(); i++) {
                    if (mListView.get(i) == null) {
                        FbNativeBannerAd(i);
                    }
                }
            }

            isPageLoad = true;
            AppGlobal.hideProgressDialog(getActivity());
            // A fresh load attaches a new adapter over the current list, while a scrolled page
            // only notifies the existing one.
            if (click == 0) {
                mAdapter = new ViewFragAdapter(mListView, getActivity());
                mRecyleView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one native banner ad for the slot at position. Nothing is loaded when the fragment is
     * not attached, so that slot stays null.
     */
    private void FbNativeBannerAd(final int position) {
        if (isAdded()) {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(getActivity(), stOneAd);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the one this listener was set on.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    try {
                        // Swaps the null slot for the loaded Ad object at the index recorded when
                        // the slot was added, then redraws the whole list. An index past the end
                        // lands in the catch.
                        mListView.remove(position);
                        mListView.add(position, ad);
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
            });
            nativeBannerAd.loadAd();
        }
    }
}
