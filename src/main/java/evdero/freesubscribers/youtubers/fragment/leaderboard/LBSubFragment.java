/*
 * Shows a paged leaderboard of users with their task totals, requested from the leaderboard
 * endpoint with type "1". onViewCreated calls fetchData, which loads offset 0, and scrolling near
 * the end steps the offset by limit and calls loadData again. loadData posts the request and
 * passes the JSON to setData. setData appends LBSubListBean rows to the shared static mList, then
 * either attaches a new adapter or notifies the current one, depending on click. The list is
 * cleared only when the view is created, so later pages are appended after the rows already shown.
 */
package evdero.freesubscribers.youtubers.fragment.leaderboard;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evdero.freesubscribers.youtubers.Bean.LBSubListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.adapter.LBSubFragAdapter;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;
import evdero.freesubscribers.youtubers.utils.Utility;

public class LBSubFragment extends Fragment {
    private static final String TAG = "LBSubFragment";
    /**
     * Static, so every instance shares the rows, and they stay in the list until onCreateView
     * clears them.
     */
    public static List<Object> mList = new ArrayList<>();
    private int mItem = 0;
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    /**
     * How close, in rows, the last visible row must be to the end before the next page is
     * requested.
     */
    private int visibleThreshold = 2;
    private RecyclerView mRecyleView;
    /**
     * 0 for the first load, so setData attaches an adapter; 1 for a scrolled page, so it only
     * notifies.
     */
    private int click = 0;
    private int last_size = 0;
    /**
     * Server offset of the last requested page, stepped by limit.
     */
    private int start = 0;
    private int limit = 10;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SharedPreferencesApp mPref;
    private LinearLayoutManager linearLayoutManager;
    private LBSubFragAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_lb_sub, container, false);
        mPref = new SharedPreferencesApp(getActivity());
        if (mList != null) {
            mList.clear();
        }

        mRecyleView = rootView.findViewById(R.id.lb_sub_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int last_count = linearLayoutManager.getItemCount();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 rows and row 18 the last visible one, 20 <= 18 + 2 holds, so
                // the offset moves from 10 to 20.
                if (isPageLoad && (last_count <= lastVisibleItemPosition + visibleThreshold)) {
                    click = 1;
                    isPageLoad = true;
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Loads once for each created view rather than on every resume.
        fetchData();
    }

    private void fetchData() {
        click = 0;
        isPageLoad = true;
        // The list starts empty, so paging starts again from the top as well.
        start = 0;
        loadData(start);
    }

    private void loadData(final int start) {
        if (!isPageLoad)
            AppGlobal.showProgressDialog(getActivity());
        // If the server URL or endpoint is null or empty, Constants.getAll is called with the
        // view's context before the URL is joined.
        if (WebClient.SERVER_URL == null || Constants.Url.GET_LEADERBOARD == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.GET_LEADERBOARD.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }

        // type "1" picks this leaderboard from the shared endpoint. The offset sent is the start
        // argument, with the auth token and user id read from preferences.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_LEADERBOARD)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("type", "1")
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(getActivity());
                        if (response != null) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // Without connectivity, isPageLoad is set so that a later scroll can try
                        // again.
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;
                        }
                    }
                });
    }

    /**
     * Appends one LBSubListBean per ResultData entry, reading total_task as the row's count. A
     * missing key throws JSONException, which is printed, and rows parsed earlier in the page stay
     * in the list. An empty ResultData adds nothing and attaches no adapter.
     */
    private void setData(JSONObject jsonObject) {
        try {
            last_size = mList.size();
            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                LBSubListBean bean = new LBSubListBean();
                bean.setUserId(object.getString("user_id"));
                bean.setUserName(object.getString("user_name"));
                bean.setTotalTask(object.getString("total_task"));
                bean.setUserImage(object.getString("user_profile"));

                mList.add(bean);
                isPageLoad = true;
                AppGlobal.hideProgressDialog(getActivity());
                // This runs once for each parsed row. On the first load a new adapter is attached
                // per row and the last one stays; on later pages the same adapter is notified once
                // per row.
                if (click == 0) {
                    mAdapter = new LBSubFragAdapter(mList, getActivity());
                    mRecyleView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
