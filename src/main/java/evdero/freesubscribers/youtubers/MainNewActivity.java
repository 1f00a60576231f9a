/*
 * onCreate binds the views, fills the toolbar menu, builds a four-page pager and maps each
 * bottom-navigation item to a page index. Swiping is turned off, so pages change only through the
 * navigation listener. The toolbar menu starts LeaderBoardActivity or BlacklistActivity. onResume
 * shows the stored coin balance, so a balance saved by a detail screen appears when the user comes
 * back.
 */
package evdero.freesubscribers.youtubers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import evdero.freesubscribers.youtubers.activity.BaseActivity;
import evdero.freesubscribers.youtubers.activity.BlacklistActivity;
import evdero.freesubscribers.youtubers.activity.LeaderBoardActivity;
import evdero.freesubscribers.youtubers.adapter.ViewPagerAdapter;
import evdero.freesubscribers.youtubers.fragment.ChannelListFragment;
import evdero.freesubscribers.youtubers.fragment.CoinFragment;
import evdero.freesubscribers.youtubers.fragment.HomeFragment;
import evdero.freesubscribers.youtubers.fragment.ViewFragment;
import evdero.freesubscribers.youtubers.helper.BottomNavigationViewHelper;
import evdero.freesubscribers.youtubers.helper.CustomViewPager;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

/**
 * Main screen: the coin balance in the toolbar, four pages switched by the bottom navigation,
 * and a toolbar menu that opens the leaderboard and the blacklist.
 */
public class MainNewActivity extends BaseActivity {

    /**
     * Created in onCreate and read in onResume; onCreate always runs first, so the field is set by
     * the time onResume uses it.
     */
    private SharedPreferencesApp mPref;
    private Toolbar toolbar;
    private CustomViewPager viewPager;
    private BottomNavigationView bottom_navigation;
    private TextView mUserCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        mPref = new SharedPreferencesApp(MainNewActivity.this);
        // setUpView must run first: initToolbar, setupViewPager and the listener below all use the
        // toolbar, pager and navigation view it looks up.
        setUpView();
        initToolbar();
        setupViewPager();
        BottomNavigationViewHelper.removeShiftMode(bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Page order is the add order of setupViewPager.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.nav_subscribe:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.nav_view:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.nav_coin:
                        viewPager.setCurrentItem(3);
                        break;
                }
                // Returning true for every item, matched or not, marks the tapped item as
                // selected.
                return true;
            }
        });
    }

    private void setUpView() {
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.app_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mUserCoin = (TextView) findViewById(R.id.tv_total_coin);
        bottom_navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        // With paging off, CustomViewPager ignores touches, so a swipe cannot move the pager away
        // from the page the navigation shows.
        viewPager.setPagingEnabled(false);
    }

    private void initToolbar() {
        // The menu is inflated straight into the toolbar, so clicks arrive at the toolbar's own
        // listener below.
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_leaderboard:
                        startActivity(new Intent(MainNewActivity.this, LeaderBoardActivity.class));
                        break;
                    case R.id.action_blacklist:
                        startActivity(new Intent(MainNewActivity.this, BlacklistActivity.class));
                        break;
                }
                return true;
            }
        });
    }

    private void setupViewPager() {
        // The add order fixes the indexes 0 to 3 used by the navigation listener: home, channel
        // list, view and coin.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment());
        adapter.addFragment(new ChannelListFragment());
        adapter.addFragment(new ViewFragment());
        adapter.addFragment(new CoinFragment());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // With no balance stored yet, the empty default leaves the coin view blank.
        super.onResume();
        // Other screens store the balance in "UserCoin"; re-read it whenever this screen returns.
        mUserCoin.setText(mPref.getPreferences("UserCoin", ""));
    }
}
