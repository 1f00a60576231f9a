/*
 * Shows the signed-in user's campaigns as a list that loads more pages as the user scrolls, and
 * lets the user open, delete or add a campaign. onResume resets the paging state and asks the
 * server for the first page. Each later page is requested by the scroll listener when the last
 * visible row nears the end of the list. Every response is parsed into CampaignListBean entries in
 * the static mList, which the inner adapter reads by reference. A successful delete calls onResume
 * again, so the list is rebuilt from the first page.
 */
package evdero.freesubscribers.youtubers.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evdero.freesubscribers.youtubers.Bean.CampaignListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.activity.GetSubscriberActivity;
import evdero.freesubscribers.youtubers.activity.ListHomeDetail;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;
import evdero.freesubscribers.youtubers.utils.Utility;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    /**
     * Paging state shared by the scroll listener, loadData and setData; onResume resets start,
     * click, mList and isPageLoad before each fresh load.
     */
    private int mItem = 0;
    /**
     * Set to false by onResume, which makes loadData show the progress dialog for the first page.
     * It is set back to true once rows arrive or the device is offline, and onLoadMore only
     * requests a page while it is true.
     */
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    /**
     * Rows of slack before the end of the list that still trigger a next page: with 20 rows and
     * row 18 as the last visible one, 20 <= 18 + 2 holds and a load starts.
     */
    private int visibleThreshold = 2;
    /**
     * 0 means the current load is the first page (a new adapter is built, and an empty result
     * hides the list); 1 means a scroll-triggered page that is appended and rolled back on error.
     */
    private int click = 0;
    private int last_size = 0;
    /**
     * Offset of the current page, sent to the server as "start"; it moves forward by limit for
     * each page, for example 0, then 20, then 40. Only start is sent, not limit.
     */
    private int start = 0;
    private int limit = 20;
    private ImageView fab;
    private SharedPreferencesApp mPref;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mRecyleView;
    /**
     * Static, so the list is shared by every instance of this fragment. onResume replaces it with
     * a new list, while setUpView only clears whichever list it currently holds.
     */
    public static List<Object> mList = new ArrayList<>();
    private HomeFragAdapter mAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RadioGroup group;
    private RadioButton mGetSubscriber,mGetViews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences wrapper supplies the auth token, user id and coin balance read by the
        // click handler and both requests.
        mPref = new SharedPreferencesApp(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        setUpView(view);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // An empty or missing "UserCoin" value counts as 0 coins; any other value must
                // parse as an int.
                int mCoin = mPref.getPreferences("UserCoin","").equalsIgnoreCase("") ? 0: Integer.parseInt(mPref.getPreferences("UserCoin", ""));
                // Creating a campaign needs at least 100 coins, so with 99 the user only sees a
                // toast and no screen opens.
                if(mCoin < 100) {
                    Toast.makeText(v.getContext(),getResources().getString(R.string.minimum_champaign),Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent(getActivity(), GetSubscriberActivity.class);
                startActivity(i);
            }
        });

        return view;
    }

    private void setUpView(View view) {
        fab = (ImageView) view.findViewById(R.id.fab);
        mRecyleView = (RecyclerView)view.findViewById(R.id.campaign_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);

        // Drops rows left from an earlier view so the new RecyclerView starts empty until onResume
        // loads them.
        if(mList != null)
            mList.clear();
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page and totalItemsCount are ignored; nearness to the end is
                // worked out again from the layout manager.
                int count = linearLayoutManager.getItemCount();
                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                if (isPageLoad && count <= lastPos + visibleThreshold) {
                    click = 1;
                    isPageLoad=true;
                    // Moves the offset forward before the request; onError takes it back if this
                    // page fails.
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void loadData(int startLimit) {
        // Only the first-page load from onResume arrives here with isPageLoad false;
        // scroll-triggered pages load without a blocking dialog.
        if(!isPageLoad)
            AppGlobal.showProgressDialog(getActivity());
        // Reload the endpoint configuration if it is not available yet
        if(WebClient.SERVER_URL==null||Constants.Url.GET_CAMPAIGN_LIST==null||WebClient.SERVER_URL.equalsIgnoreCase("")||Constants.Url.GET_CAMPAIGN_LIST.equalsIgnoreCase(""))
            Constants.getAll(mRecyleView.getContext());
        // Posts the auth header, user id and page offset; the listener runs once per request, with
        // either the parsed JSON object or an error.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_CAMPAIGN_LIST)
                .addHeaders("Authorization", ""+mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id",""+mPref.getPreferences("UserId", ""))
                .addBodyParameter("start",String.valueOf(startLimit))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is hidden on every outcome, including when it was never shown
                        // for a scroll-triggered page.
                        AppGlobal.hideProgressDialog(getActivity());
                        if(response != null) {
                            mRecyleView.setVisibility(View.VISIBLE);
                            setData(response);
                        }else {
                            mRecyleView.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // When there is no connection, isPageLoad is set to true so later scrolls
                        // can try again.
                        if(!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad=true;
                        }
                        // A failed next page gives its offset back, so the next scroll asks for it again.
                        if (click == 1) {
                            start = start - limit;
                            // Clearing the listener's internal state lets it fire onLoadMore again
                            // for the same scroll position.
                            scrollListener.resetState();
                        }
                    }
                });
    }

    private void setData(JSONObject response) {
        try {

            // Records the list size before this page's rows are appended.
            last_size = mList.size();
            // A response without a "ResultData" array throws here and is only logged, so the list
            // stays as it was.
            JSONArray mResultData = response.getJSONArray("ResultData");
            if(click == 0) {
                // On the first page an empty array hides the list; on later pages an empty array
                // appends nothing and leaves the list visible.
                if (mResultData.length() > 0) {
                    setArraylist(mResultData);
                    mRecyleView.setVisibility(View.VISIBLE);
                }else {
                    mRecyleView.setVisibility(View.GONE);
                }
            }else {
                setArraylist(mResultData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setArraylist(JSONArray mResultData) {
        try {
            // Maps each JSON object to a bean by fixed keys; every field is read as a string, and
            // any missing key throws and stops the loop, keeping rows already added.
            for (int j = 0; j < mResultData.length(); j++) {
                JSONObject mData = mResultData.getJSONObject(j);
                CampaignListBean mCampaignListBean = new CampaignListBean();
                mCampaignListBean.setCampaignId(mData.getString("campaign_id"));
                mCampaignListBean.setUserId(mData.getString("user_id"));
                mCampaignListBean.setCampaignTitle(mData.getString("campaign_title"));
                mCampaignListBean.setCampaignUrl(mData.getString("campaign_url"));
                mCampaignListBean.setCampaignImageUrl(mData.getString("campaign_image"));
                mCampaignListBean.setCampaignPrice(mData.getString("campaign_price"));
                mCampaignListBean.setCampaignCount(mData.getString("campaign_count"));
                mCampaignListBean.setCampaignCompletedCount(mData.getString("campaign_complete_count"));
                mCampaignListBean.setCampaignType(mData.getString("campaign_type"));
                mCampaignListBean.setCampaignIsTop(mData.getString("is_top"));
                mCampaignListBean.setCampaignIsActive(mData.getString("campaign_isactive"));
                mCampaignListBean.setCampaignUpdated(mData.getString("campaign_updated"));
                mCampaignListBean.setCampaignCreated(mData.getString("campaign_created"));
                mList.add(mCampaignListBean);
                // Set for every parsed row, so a response with at least one row re-enables paging
                // and clears the first-page dialog.
                isPageLoad=true;
                AppGlobal.hideProgressDialog(getActivity());

                // For the first page the adapter is created over mList and attached; for later
                // pages the existing adapter is told the whole data set changed.
                if(click == 0) {
                    mAdapter = new HomeFragAdapter(mList,getActivity());
                    mRecyleView.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and also after a successful delete, so the list always restarts
        // from offset 0 with a new mList.
        start = 0;
        click = 0;
        mList = new ArrayList<>();
        // Setting isPageLoad to false before loadData makes that first request show the progress
        // dialog.
        isPageLoad = false;
        loadData(start);
    }


    /**
     * Adapts the shared list of beans to rows; it keeps the list reference it is given, so
     * appended rows appear after notifyDataSetChanged.
     */
    public class HomeFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type ids returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        private static final int ITEM = 0, NATIVE_AD = 1 ;
        private List<Object> mRecycleList;
        private Context context;
        private LinearLayout adView;

        public HomeFragAdapter(@NonNull List<Object> mList,@NonNull Context context) {
            mRecycleList = mList;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

            // Inflates the campaign row for ITEM and the ad layout for NATIVE_AD; any other type
            // gets null.
            if (viewType == ITEM) {
                View postLayoutView = inflater.inflate(R.layout.item_home_frag, viewGroup, false);
                return new ItemViewHolder(postLayoutView);
            } else if (viewType == NATIVE_AD) {
                View nativeAdView = inflater.inflate(R.layout.ad_native_fb, viewGroup, false);
                return new NativeAdViewHolder(nativeAdView);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int listPosition) {
            // Only the ITEM case binds data; holders of other types are left as inflated.
            switch (getItemViewType(listPosition)) {
                case ITEM:
                    ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
                    final CampaignListBean mCampaignBean = (CampaignListBean) mRecycleList.get(listPosition);
                    itemHolder.mTitleCampaign.setText(mCampaignBean.getCampaignTitle());
                    itemHolder.mIdCampaign.setText(mCampaignBean.getCampaignUrl());
                    // campaign_count and campaign_complete_count must be numeric strings; they
                    // become the bar's maximum and progress, shown as text such as "5/20".
                    itemHolder.mProgressBar.setMax(Integer.parseInt(mCampaignBean.getCampaignCount()));
                    itemHolder.mProgressBar.setProgress(Integer.parseInt(mCampaignBean.getCampaignCompletedCount()));
                    itemHolder.mCampaignCount.setText(mCampaignBean.getCampaignCompletedCount()+"/"+mCampaignBean.getCampaignCount());
                    // A type of "1" is labelled as a subscriber campaign; every other value is
                    // labelled as views.
                    if(mCampaignBean.getCampaignType().equals("1"))
                        itemHolder.mCampaignType.setText(context.getResources().getString(R.string.home_subscriber));
                    else
                        itemHolder.mCampaignType.setText(context.getResources().getString(R.string.home_views));

                    // Once the completed count reaches or passes the target, for example 20 of 20,
                    // the done icon is shown; otherwise, as with 5 of 20, the in-progress icon is
                    // shown.
                    if(Integer.parseInt(mCampaignBean.getCampaignCompletedCount()) >= Integer.parseInt(mCampaignBean.getCampaignCount()) ) {
                        Picasso.with(context)
                                .load(R.drawable.icon_right_round)
                                .placeholder(R.drawable.icon_right_round)
                                .into(itemHolder.mImageProgress);

                    }else {
                        Picasso.with(context)
                                .load(R.drawable.icon_process)
                                .placeholder(R.drawable.icon_process)
                                .into(itemHolder.mImageProgress);

                    }
                    // The campaign image is fetched from its URL, with a placeholder shown until
                    // it loads.
                    Picasso.with(context)
                            .load(mCampaignBean.getCampaignImageUrl())
                            .placeholder(R.drawable.image_placeholder)
                            .into(itemHolder.mImage);

                    itemHolder.mLinearClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Opens the detail screen with the bean for this position passed
                                // under the "bean" extra; any failure is only logged.
                                Intent i= new Intent(context, ListHomeDetail.class);
                                i.putExtra("bean", (CampaignListBean) mRecycleList.get(listPosition));
                                context.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    itemHolder.mImgMoreOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks for confirmation before deleting; only "yes" sends the delete
                            // request, and "no" just closes the dialog.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setMessage(getString(R.string.sure_to_remove_campaign));
                            alertDialogBuilder.setTitle(getString(R.string.action_delete))
                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Calls the adapter's loadData(CampaignListBean), the
                                            // delete request, not the fragment's paging
                                            // loadData(int).
                                            loadData(mCampaignBean);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
                    break;
            }
        }

        /**
         * Sends the delete request for one campaign with the same auth header and user id as the
         * list request, always behind the progress dialog.
         */
        private void loadData(CampaignListBean mCampaignBean) {
            AppGlobal.showProgressDialog(getActivity());
            // Reloads the endpoint settings when the server URL or the delete path is missing or
            // empty.
            if (WebClient.SERVER_URL == null || Constants.Url.DELETE_CAMPAIGN == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.DELETE_CAMPAIGN.equalsIgnoreCase(""))
                Constants.getAll(mRecyleView.getContext());
            AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.DELETE_CAMPAIGN)
                    .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                    .addBodyParameter("user_id",""+mPref.getPreferences("UserId", ""))
                    .addBodyParameter("campaign_id",""+mCampaignBean.getCampaignId())
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            AppGlobal.hideProgressDialog(getActivity());
                            try {
                                // Shows the server's "ResponseMsg", then calls the fragment's
                                // onResume to reload the list from the first page.
                                Toast.makeText(context, response.getString("ResponseMsg"),Toast.LENGTH_SHORT).show();
                                onResume();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // When "ResponseMsg" is absent, a fixed success message is shown
                                // instead, and the list is not reloaded.
                                Toast.makeText(context, getResources().getString(R.string.report_successful),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // On failure the dialog is hidden and the list is left unchanged, with
                            // no message to the user.
                            AppGlobal.hideProgressDialog(getActivity());
                        }
                    });
        }

        @Override
        public int getItemCount() {
            // The count follows the list held by the adapter, which may differ from the current
            // mList after onResume replaces it.
            return mRecycleList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Bean entries map to ITEM; any other object yields -1, which matches neither type.
            if (mRecycleList.get(position) instanceof CampaignListBean) {
                return ITEM;
            }

            return -1;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView mTitleCampaign,mCampaignType,mCampaignCount,mIdCampaign;
            ImageView mImage,mImageProgress,mImgMoreOption;
            ProgressBar mProgressBar;
            LinearLayout mLinearClick;

            /**
             * Looks up every row view once, so onBindViewHolder can set text, images and listeners
             * without searching the layout again.
             */
            ItemViewHolder(View itemView) {
                super(itemView);
                mImage = (ImageView)itemView.findViewById(R.id.img_campaign);
                mImageProgress = (ImageView)itemView.findViewById(R.id.img_progress);
                mImgMoreOption = (ImageView)itemView.findViewById(R.id.img_more_option);
                mTitleCampaign = (TextView)itemView.findViewById(R.id.campaign_title);
                mIdCampaign = (TextView)itemView.findViewById(R.id.campaign_id);
                mCampaignCount = (TextView)itemView.findViewById(R.id.campaign_count_tv);
                mCampaignType = (TextView)itemView.findViewById(R.id.campaign_type_tv);
                mProgressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar_total);
                mLinearClick = (LinearLayout)itemView.findViewById(R.id.linear_click);
            }
        }

        /**
         * Wraps the inflated ad layout and holds no view references; onBindViewHolder binds no
         * data to it.
         */
        private class NativeAdViewHolder extends RecyclerView.ViewHolder {
            NativeAdViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

}
