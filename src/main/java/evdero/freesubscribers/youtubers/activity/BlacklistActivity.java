/*
 * Shows the user's blocklist as a paged list fed by the app server. onCreate builds the views,
 * then fetchData sends the first request with the current start offset. setData parses each JSON
 * reply into BlockListDataBean rows and appends them to the shared static mList. Scrolling near
 * the end makes the scroll listener advance start by limit and request the next page. The click
 * field decides whether setData builds a new adapter or refreshes the existing one. The coin
 * balance is read from preferences on creation and again on every resume.
 */
package evdero.freesubscribers.youtubers.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evdero.freesubscribers.youtubers.Bean.BlockListDataBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.adapter.BlockListActAdapter;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.EndlessRecyclerViewScrollListener;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class BlacklistActivity extends BaseActivity  {

    private TextView mUserCoin;
    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mRecycleviewBlackList;
    private BlockListActAdapter mAdapter;
    /**
     * Static, so it outlives the activity; setUpView clears it so a reopened screen does not show
     * rows from an earlier instance.
     */
    public static List<Object> mList = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Gates both paging and the progress dialog. It is false for the first request, so loadData
     * shows the dialog. It becomes true once a reply yields rows, which hides the dialog for later
     * pages and lets onLoadMore fetch more.
     */
    private boolean isPageLoad = true;
    private boolean isLoadMore=false;
    /**
     * Rows from the end that trigger the next page: with 10 items loaded, a last visible position
     * of 8 satisfies 10 <= 8 + 2.
     */
    private int visibleThreshold = 2;
    /**
     * 0 means the next reply creates and attaches a new adapter; 1 means rows are appended and the
     * already attached adapter is notified.
     */
    private int click=0;
    private int last_size=0;
    /**
     * Offset sent to the server. It moves forward by limit for each extra page, giving 0, 10, 20
     * and so on.
     */
    private int start=0;
    private int limit=10;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        // Preferences must exist before setUpView, which reads the stored coin balance.
        mPref = new SharedPreferencesApp(this);
        setUpView();
        // Runs after setUpView because it uses the toolbar that setUpView looks up.
        initToolbar();
        fetchData();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.blacklist);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setUpView() {
        tvToolbarTitle = (TextView)findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(R.string.blacklist);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecycleviewBlackList = (RecyclerView) findViewById(R.id.recycle_blacklist);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleviewBlackList.setLayoutManager(linearLayoutManager);
        if (mList != null) {
            mList.clear();
        }
        mUserCoin=(TextView)findViewById(R.id.tv_total_coin);
        String coin = mPref.getPreferences("UserCoin","");
        mUserCoin.setText(coin);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int total_item = linearLayoutManager.getItemCount();
                int last_visible_item = linearLayoutManager.findLastVisibleItemPosition();
                // load the next page once the list is scrolled close to its end
                if (isPageLoad && total_item <= (last_visible_item + visibleThreshold)) {
                    click=1;
                    isPageLoad = true;
                    // The offset moves forward one page before the request goes out; with limit
                    // 10, the second page asks for start 10.
                    start=start+limit;
                    loadData(start);
                }
            }

        };
        mRecycleviewBlackList.addOnScrollListener(scrollListener);
    }

    private void fetchData() {
        // click=0 marks this as the first page so setData installs a new adapter, and
        // isPageLoad=false makes loadData show the progress dialog.
        click=0;
        isPageLoad=false;
        loadData(start);

    }
    /**
     * The parameter shadows the field of the same name; the value passed here is what is sent as
     * the start body parameter.
     */
    private void loadData(int start) {
        if (!isPageLoad) {
            AppGlobal.showProgressDialog(this);
        }

        // The Authorization header and user_id come from stored preferences and are empty text if
        // absent. The URL needs WebClient.SERVER_URL to be assigned beforehand.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_USER_BLOCKLIST)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                AppGlobal.hideProgressDialog(BlacklistActivity.this);
                // A null reply only hides the dialog; the list stays as it was.
                if (response != null) {
                    setData(response);
                }
            }

            @Override
            public void onError(ANError anError) {
                // On a network or server error the dialog is hidden and nothing else changes, so
                // isPageLoad keeps its prior value.
                AppGlobal.hideProgressDialog(BlacklistActivity.this);
            }
        });
    }
    private void setData(JSONObject response) {

        try {
            last_size = mList.size();
            // Expects a ResultData array. If that key is missing, or a row lacks one of the four
            // fields, JSONException stops parsing, and rows added before that point stay in mList.
            // An empty array adds nothing and leaves isPageLoad and the adapter as they were.
            JSONArray jsonArray = response.getJSONArray("ResultData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BlockListDataBean bean = new BlockListDataBean();
                bean.setUserId(jsonObject.getString("user_id"));
                bean.setUserName(jsonObject.getString("user_name"));
                bean.setTotalTask(jsonObject.getString("total_task"));
                bean.setUserImage(jsonObject.getString("user_profile"));
                mList.add(bean);
                isPageLoad=true;
                AppGlobal.hideProgressDialog(this);
                // This check runs once per row. On the first page every row creates the adapter
                // again over the same mList; on later pages every row notifies the attached
                // adapter.
                if(click==0){
                    mAdapter = new BlockListActAdapter(mList, this);
                    mRecycleviewBlackList.setAdapter(mAdapter);
                }else{
                    mAdapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads UserCoin again on every resume, so the header shows the stored balance after another
     * screen has written it, for example after a purchase in BuyCoinActivity saves a new total.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String coin = mPref.getPreferences("UserCoin","");
        mUserCoin.setText(coin);
    }
}
