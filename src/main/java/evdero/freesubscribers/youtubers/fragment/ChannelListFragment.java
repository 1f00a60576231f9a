/*
 * Shows a paged list of campaigns fetched from the server, with placeholder slots filled by native
 * banner ads, and opens a detail screen when a campaign row is tapped. Each resume reloads from
 * offset zero, and scrolling near the end asks for the next offset. Each JSON response is appended
 * to the static list mListChannelList, which the adapter and the ad callbacks share. The flags
 * isPageLoad and click tell a first load (progress dialog, new adapter) from a later page (silent,
 * existing adapter notified). Once the view exists, an app version check runs, and its success
 * chains a daily quota check; either check can raise a non-cancelable dialog.
 */
package evdero.freesubscribers.youtubers.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

import evdero.freesubscribers.youtubers.Bean.ChannelListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.activity.ListChannelDetailWebView;
import evdero.freesubscribers.youtubers.adapter.ChannelFragAdapter;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.RecyclerItemClickListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;
import evdero.freesubscribers.youtubers.utils.Utility;

public class ChannelListFragment extends Fragment {

    private static final String TAG = "ChannelListFragment";
    private RecyclerView mRecyleView;
    private ChannelFragAdapter mAdapter;
    /**
     * Holds ChannelListBean rows, null placeholders and loaded Ad objects, hence the Object
     * element type. Being static, it outlives any one fragment view, so onCreateView empties it,
     * and a response for offset 0 replaces it with a fresh list.
     */
    public static List<Object> mListChannelList = new ArrayList<>();
    private SharedPreferencesApp mPref;
    private LinearLayout mListClick;
    private int mItem = 0;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * isPageLoad gates paging: fetchData sets it false so the first request shows a progress
     * dialog, setData sets it true, and scrolling requests more only while it is true.
     */
    private boolean isPageLoad = true, isLoadMore = false;
    private int visibleThreshold = 5;
    /**
     * click is 0 for a reload, which makes setData build a new adapter, and 1 for a page appended
     * by scrolling; last_size is the list size before the latest response was appended.
     */
    private int click = 0, last_size = 0;
    /**
     * start is the offset sent to the server; each scroll load advances it by limit, giving 0, 20,
     * 40 and so on.
     */
    private int start = 0, limit = 20;

    String stOneAd = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channellist, container, false);
        mPref = new SharedPreferencesApp(getActivity());
        if (null != mListChannelList && !mListChannelList.isEmpty()) {
            mListChannelList.clear();
        }

        mRecyleView = (RecyclerView) view.findViewById(R.id.channel_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (mItem != 1) {
                    int total_item = linearLayoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Loads the next offset only when the gate is open and the last visible row is
                    // within visibleThreshold of the end; for example, 20 rows with row 15 visible
                    // gives 20 <= 20 and loads.
                    if (isPageLoad && (total_item <= (lastVisibleItem + visibleThreshold))) {
                        click = 1;
                        isPageLoad = true;
                        start = start + limit;
                        loadData(start);
                    }
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
        mRecyleView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyleView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    // Only campaign rows open the detail screen. Null placeholders and ads fail
                    // the instanceof check, so taps on them do nothing, and an out-of-range
                    // position is caught and printed.
                    if (mListChannelList.get(position) instanceof ChannelListBean) {

                        Intent intent = new Intent(getActivity(), ListChannelDetailWebView.class);
                        intent.putExtra("bean", (ChannelListBean) mListChannelList.get(position));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version check runs once per created view; the quota check is not started here but
        // chained from that check's success.
        loadGetAppVersion();
        setHasOptionsMenu(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first, reloads from offset 0, so pages already scrolled in
        // are replaced when the first response arrives.
        fetchData();
    }

    private void fetchData() {
        click = 0;
        isPageLoad = false;
        start = 0;
        loadData(0);
    }

    private void loadData(final int start) {
        // Only the first page shows a progress dialog; scroll loads arrive with isPageLoad true
        // and run silently.
        if (!isPageLoad) {
            AppGlobal.showProgressDialog(getActivity());
        }
        // When either the base URL or the endpoint is null or empty, Constants.getAll is called
        // with the view's context before the two are joined into the request URL.
        if (WebClient.SERVER_URL == null || WebClient.SERVER_URL.equalsIgnoreCase("")
                || Constants.Url.CHANNEL_LIST == null || Constants.Url.CHANNEL_LIST.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }
        // Sends the stored auth token as the Authorization header and the user id and offset as
        // form fields; the empty-string prefix turns the stored values into strings.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.CHANNEL_LIST)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build().

                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(getActivity());
                        if (null != response) {
                            // A first page starts a fresh list rather than appending to the old
                            // one, so a reload does not duplicate rows.
                            if (start == 0) {
                                mListChannelList = new ArrayList<>();
                            }
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // The paging gate reopens only when the device is offline, letting a later
                        // scroll try again; other failures leave it as it was.
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;
                        }
                    }
                });
    }

    private void setData(JSONObject response) {
        try {
            // last_size marks where this response's entries begin, so the ad loop below only
            // visits the new placeholders.
            last_size = mListChannelList.size();
            JSONArray jsonArray = response.getJSONArray("ResultData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChannelListBean bean = new ChannelListBean();
                bean.setCampaignId(jsonObject.getString("campaign_id"));
                bean.setCampaignTitle(jsonObject.getString("campaign_title"));
                bean.setCampaignUrl(jsonObject.getString("campaign_url"));
                bean.setCampaignImageUrl(jsonObject.getString("campaign_image"));
                bean.setCampaignType(jsonObject.getString("campaign_type"));
                bean.setCampaignCreated(jsonObject.getString("campaign_created"));
                bean.setIsSubscribe(jsonObject.getString("issubscribe"));

                // null entries are placeholders that native ads replace once loaded
                if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                    // With ads enabled, a placeholder goes before item 3 and before every tenth
                    // item, except item 0 of the very first page. A first page of 20 yields 22
                    // entries, with nulls at indices 3 and 11. A later page also gets one at its
                    // start, because last_size is then non-zero.
                    if (i == 3) {
                        mListChannelList.add(null);
                    }
                    if (i % 10 == 0 && (i != 0 || last_size != 0)) {
                        mListChannelList.add(null);
                    }
                }
                mListChannelList.add(bean);
            }
            if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                // Each new placeholder gets its own ad request carrying its list index, which
                // onAdLoaded later overwrites.
                for (int i = last_size; i < mListChannelList.size(); i++) {
                    if (null == mListChannelList.get(i)) {

                        FbNativeBannerAd(i);
                    }
                }
            }
            isPageLoad = true;
            AppGlobal.hideProgressDialog(getActivity());
            // A reload binds a new adapter to the current list. A scroll page only notifies the
            // existing adapter, which sees the appended entries because the list object is
            // replaced only for offset 0.
            if (click == 0) {
                mAdapter = new ChannelFragAdapter(mListChannelList, getActivity());
                mRecyleView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void FbNativeBannerAd(final int position) {
        // getResources needs the fragment to be attached, so a response arriving after detach
        // loads no ad.
        if (isAdded()) {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.facebook_nativebanner_channel));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the one this request created.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    try {
                        // Swaps the null at the saved index for the loaded Ad. The index was taken
                        // when the request started, and any exception from a list that has since
                        // changed is caught and printed.
                        mListChannelList.remove(position);
                        mListChannelList.add(position, ad);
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

    /**
     * Asks the server whether the daily quota is used up. A response whose ResultData.enable is
     * "1", or any network error, shows the limit dialog; malformed JSON shows nothing.
     */
    private void getLimitQuota() {
        // Same URL check as in loadData, applied to the quota endpoint.
        if (WebClient.SERVER_URL == null || WebClient.SERVER_URL.equalsIgnoreCase("")
                || Constants.Url.GET_LIMIT_QUOTA == null || Constants.Url.GET_LIMIT_QUOTA.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_LIMIT_QUOTA)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("ResultData");
                            String enable = jsonObject.getString("enable");

                            if (enable.equals("1")) {
                                limitQuotaDialogBox();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        limitQuotaDialogBox();
                    }
                });
    }

    /**
     * Fetches the latest published version. Every successful response first starts the quota check
     * and then compares versions, so the quota check runs even when the version cannot be parsed;
     * a failed request starts neither.
     */
    private void loadGetAppVersion() {
        if (WebClient.SERVER_URL == null || WebClient.SERVER_URL.equalsIgnoreCase("")
                || Constants.Url.GET_APP_VERSION == null || Constants.Url.GET_APP_VERSION.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_APP_VERSION)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        getLimitQuota();
                        try {
                            JSONObject jsonObject = response.getJSONObject("ResultData");
                            String version = jsonObject.getString("version");

                            // Versions compare as decimals. For example, "1.5" exceeds 1.4 and
                            // prompts the update, while "1.10" parses as 1.1 and does not. One that is
                            // no decimal, such as "1.4.1", prompts nothing.
                            double ver = Double.parseDouble(version);
                            double ThisVersion = Double.parseDouble("1.4");

                            if (ver > ThisVersion) {
                                upgradeAppDialogBox();
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }

    /**
     * setCancelable(false) leaves the Download button as the only way out, since back or an
     * outside tap cannot dismiss the dialog.
     */
    private void limitQuotaDialogBox() {
        // An answer that comes after the user left the screen has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Sorry for inconvenience, We have reached our daily limit, " +
                "Please check back soon.\n\n" +
                "To get more video views to your YouTube Video " +
                "Download Viral Video Booster App");
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Daily Limit Exceeded").
                setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Tries the market scheme first; if no installed app handles it,
                        // ActivityNotFoundException sends the same listing to a browser URL
                        // instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=viralvideo.videopromoter.view4view")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=viralvideo.videopromoter.view4view")));
                        }
                    }
                }).create().show();
    }

    /**
     * Offers an update through a non-cancelable dialog whose button opens this app's own store
     * page, built from the running package name.
     */
    private void upgradeAppDialogBox() {
        // An answer that comes after the user left the screen has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("A new version of SubTub Boost is available, Please install new version for better experience.");
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Update The App").
                setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent
                                .setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                        startActivity(marketIntent);

                    }
                }).create().show();
    }


}
