package evdero.freesubscribers.youtubers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.adapter.GetChannelAdapter;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.helper.EndlessRecyclerOnScrollListener;
import evdero.freesubscribers.youtubers.network.model.Item;
import evdero.freesubscribers.youtubers.network.model.SearchListChannelResponse;
import evdero.freesubscribers.youtubers.network.remote.APIClient;
import evdero.freesubscribers.youtubers.network.service.APIInterface;

public class GetSubscriberActivity extends BaseActivity implements GetChannelAdapter.ClickListener {
    private String TAG = GetSubscriberActivity.class.getSimpleName();

    private Toolbar toolbar;
    private RecyclerView rec_channel;
    private GetChannelAdapter mItemListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SearchView search_view;
    private String searchQuery;
    private APIInterface apiInterface;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;
    private int TOTAL_PAGES = 0;
    private String mNextPageToken = "";
    private String Apikey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_subscriber);
        apiInterface = APIClient.getGoogleClient().create(APIInterface.class);

        initView();
        initToolbar();
        fillChannelListAdapter();

        // pick one of the API keys at random
        switch (new Random().nextInt(10) + 1) {
            case 1:
                Apikey = "YOUR_API_KEY_1";
                break;
            case 2:
                Apikey = "YOUR_API_KEY_2";
                break;
            case 3:
                Apikey = "YOUR_API_KEY_3";
                break;
            case 4:
                Apikey = "YOUR_API_KEY_4";
                break;
            case 5:
                Apikey = "YOUR_API_KEY_5";
                break;
            case 6:
                Apikey = "YOUR_API_KEY_6";
                break;
            case 7:
                Apikey = "YOUR_API_KEY_7";
                break;
            case 8:
                Apikey = "YOUR_API_KEY_8";
                break;
            case 9:
                Apikey = "YOUR_API_KEY_9";
                break;
            default:
                Apikey = "YOUR_API_KEY_9";
                break;
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        rec_channel = findViewById(R.id.rec_channel);
        search_view = findViewById(R.id.search_view);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void fillChannelListAdapter() {
        mItemListAdapter = new GetChannelAdapter(getApplicationContext());
        // set the layout manager on the recycler view
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rec_channel.setLayoutManager(linearLayoutManager);
        rec_channel.setItemAnimator(new DefaultItemAnimator());
        mItemListAdapter.setOnItemClickListener(this);
        search(search_view);

        //add scroll listener while user reach in bottom load more will call
        rec_channel.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (mNextPageToken != null) {
                    isLoading = true;
                    currentPage += 1;
                    //wait for a second then load the data
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage(currentPage);
                        }
                    }, 1000);
                }
            }
        });

    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;

                if (searchQuery.length() >= 1) {
                    mItemListAdapter.isEmpty();
                    mItemListAdapter.clear();
                    rec_channel.setAdapter(mItemListAdapter);
                    // a new search starts from the first page
                    mNextPageToken = "";
                    currentPage = PAGE_START;
                    getSearchListChannelFirst();
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    private void getSearchListChannelFirst() {
        // show loading animation
        AppGlobal.showProgressDialog(this);
        Call<SearchListChannelResponse> responseCall = apiInterface.getSearchListChannel("snippet", searchQuery, mNextPageToken,
                50, "channel", Apikey); // 50 results per page
        responseCall.enqueue(new retrofit2.Callback<SearchListChannelResponse>() {
            @Override
            public void onResponse(Call<SearchListChannelResponse> call, Response<SearchListChannelResponse> response) {
                //hide loading animation
                AppGlobal.hideProgressDialog(GetSubscriberActivity.this);
                SearchListChannelResponse searchListChannelResponse = response.body();
                // An error status (quota, key) has no body.
                if (searchListChannelResponse == null) {
                    Toast.makeText(GetSubscriberActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (searchListChannelResponse.getPageInfo() != null) {
                    if (searchListChannelResponse.getPageInfo().getTotalResults() != null) {
                        TOTAL_PAGES = searchListChannelResponse.getPageInfo().getTotalResults();
                    }
                }
                mNextPageToken = searchListChannelResponse.getNextPageToken();

                if (!searchListChannelResponse.getItems().isEmpty()) {
                    mItemListAdapter.addAll(searchListChannelResponse.getItems());
                    if (searchListChannelResponse.getItems().size() >= 10) {
                        if (currentPage < TOTAL_PAGES)
                            mItemListAdapter.addLoadingFooter();
                        else isLastPage = true;

                        if (mNextPageToken == null) {
                            mItemListAdapter.removeLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }
                } else {
                    Toast.makeText(GetSubscriberActivity.this, getString(R.string.no_channel), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SearchListChannelResponse> call, Throwable t) {
                //hide loading animation
                AppGlobal.hideProgressDialog(GetSubscriberActivity.this);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    private void loadNextPage(int newPageIndex) {
        Call<SearchListChannelResponse> responseCall = apiInterface.getSearchListChannel("snippet", searchQuery, mNextPageToken,
                50, "channel", Apikey); // 50 results per page

        responseCall.enqueue(new retrofit2.Callback<SearchListChannelResponse>() {
            @Override
            public void onResponse(Call<SearchListChannelResponse> call, Response<SearchListChannelResponse> response) {
                //remove loading view
                mItemListAdapter.removeLoadingFooter();
                //make loading false as data download completed
                isLoading = false;
                //extract data from the response
                SearchListChannelResponse searchListChannelResponse = response.body();
                if (searchListChannelResponse == null) {
                    Toast.makeText(GetSubscriberActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                mNextPageToken = searchListChannelResponse.getNextPageToken();
                // get all search result inside an array list
                List<Item> nextItemList = searchListChannelResponse.getItems();
                // if new items were received
                if (!nextItemList.isEmpty()) {
                    // Add items in adapter
                    mItemListAdapter.addAll(nextItemList);

                    if (currentPage != TOTAL_PAGES) mItemListAdapter.addLoadingFooter();
                    else isLastPage = true;

                    // if no new page token is received, all data has been received, so remove the loading footer
                    if (mNextPageToken == null) {
                        mItemListAdapter.removeLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchListChannelResponse> call, Throwable t) {
                mItemListAdapter.removeLoadingFooter();
                isLoading = false;
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });

    }

    @Override
    public void onItemClick(int position, View v) {
        String mChannelId = mItemListAdapter.getItem(position).getSnippet().getChannelId();
        String mTitle = mItemListAdapter.getItem(position).getSnippet().getTitle();
        String mThumbnails = mItemListAdapter.getItem(position).getSnippet().getThumbnails().getMedium().getUrl();
        String mVideoUrl = mItemListAdapter.getItem(position).getId().getChannelId();

        Intent intent = new Intent(GetSubscriberActivity.this, GetSubscriberDetailActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("Title", mTitle);
        intent.putExtra("Thumbnails", mThumbnails);
        intent.putExtra("VideoUrl", mVideoUrl);
        startActivity(intent);
        finish();
    }
}
