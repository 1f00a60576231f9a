/*
 * Displays a paged leaderboard from the server in a vertical RecyclerView. onViewCreated calls
 * fetchData, which resets the offset to 0 and calls loadData. Later pages come from the scroll
 * listener built in onCreateView, which adds limit to start and then calls loadData. loadData
 * posts the stored user id and auth value with type 2 and the offset. setData turns each
 * ResultData entry into an LBViewListBean and appends it to the static mList, and the click flag
 * tells it whether to build a new adapter or only notify the current one.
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

import evdero.freesubscribers.youtubers.Bean.LBViewListBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.adapter.LBViewFragAdapter;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;
import evdero.freesubscribers.youtubers.utils.Utility;

public class LBViewFragment extends Fragment {
    private static final String TAG = "LBViewFragment";
    private RecyclerView mRecyleView;
    /**
     * Static, so one list is shared by every instance of this fragment and outlives any single
     * view; onCreateView clears it and setData appends to it.
     */
    public static List<Object> mList = new ArrayList<>();
    private LBViewFragAdapter mAdapter;
    private SharedPreferencesApp mPref;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private int mItem = 0;
    private boolean isPageLoad=true;
    private boolean isLoadMore = false;
    /**
     * The next page is requested once the last visible row is within this many rows of the item
     * count.
     */
    private int visibleThreshold = 2;
    /**
     * A value of 0 makes setData attach a new adapter over mList; 1 makes it only call
     * notifyDataSetChanged on the existing one.
     */
    private int click = 0;
    private int last_size=0;
    /**
     * Offset sent as the start field; each scroll-triggered page adds limit, so requests go 0, 10,
     * 20 and so on.
     */
    private  int start=0;
    private int limit=10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lb_view, container, false);
        mPref=new SharedPreferencesApp(getActivity());
        // Clearing empties the list; fetchData then requests again from offset 0.
        if (mList!=null){
            mList.clear();
        }
        mRecyleView = (RecyclerView) view.findViewById(R.id.lb_view_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 10 items loaded and row 8 the last visible, 10 <= 8 + 2 holds, so start
                // becomes 10 and the second page is requested.
                if (isPageLoad && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    click = 1;
                    isPageLoad = true;
                    start=start+limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setHasOptionsMenu(true);
        fetchData();
    }

    private void fetchData(){
        click = 0;
        isPageLoad=true;
        start=0;
        loadData(start);
    }

    private void loadData(int j) {
        if (!isPageLoad) {
            AppGlobal.showProgressDialog(getActivity());
        }
        // If the base URL or the leaderboard path is null or empty, Constants.getAll is called
        // with the list's context before the two are joined into the request URL.
        if (WebClient.SERVER_URL == null || Constants.Url.GET_LEADERBOARD == null || WebClient.SERVER_URL.equalsIgnoreCase("")
                || Constants.Url.GET_LEADERBOARD.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }
        // Preferences default to an empty string, so a missing UserAuth or UserId goes out as an
        // empty header or field rather than being left off.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_LEADERBOARD)
                .addHeaders("Authorization", ""+mPref.getPreferences("UserAuth",""))
                .addBodyParameter("user_id", ""+mPref.getPreferences("UserId",""))
                .addBodyParameter("type", "2")
                .addBodyParameter("start",String.valueOf(j))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // A null body is ignored, leaving the list and dialog as they were.
                        if (object != null) {
                            setData(object);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // isPageLoad is set back to true here only when the device reports no
                        // connectivity.
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad=true;
                        }
                    }
                });
    }

    private void setData(JSONObject object) {
        try {
            last_size=mList.size();
            JSONObject jsonObject;
            LBViewListBean viewListBean;
            // A missing ResultData array, or a missing field in any entry, throws JSONException;
            // entries parsed before it stay in mList and the rest of the page is dropped.
            JSONArray mHistBean = object.getJSONArray("ResultData");
            for (int j = 0; j < mHistBean.length(); j++) {
                jsonObject = mHistBean.getJSONObject(j);
                viewListBean = new LBViewListBean();
                viewListBean.setUserId(jsonObject.getString("user_id"));
                viewListBean.setUserName(jsonObject.getString("user_name"));
                viewListBean.setTotalTask(jsonObject.getString("total_task"));
                viewListBean.setUserImage(jsonObject.getString("user_profile"));
                mList.add(viewListBean);
                isPageLoad = true;
                AppGlobal.hideProgressDialog(getActivity());
                if (click == 0) {
                    // The adapter is built over the shared mList itself, so rows appended by later
                    // pages show up through notifyDataSetChanged.
                    mAdapter = new LBViewFragAdapter(mList, getActivity());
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
