/*
 * Shows a leaderboard screen with two pages, a subscriber ranking and a coin ranking, held in a
 * pager and switched from a bottom navigation bar. Navigation taps and page changes both update
 * the activity title. onCreate must run setUpView before initToolbar and the listener wiring,
 * because those use the view fields it fills. The user's stored coin total is shown in the header
 * and reloaded on every resume.
 */
package evdero.freesubscribers.youtubers.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.adapter.ViewPagerAdapter;
import evdero.freesubscribers.youtubers.fragment.leaderboard.LBCoinFragment;
import evdero.freesubscribers.youtubers.fragment.leaderboard.LBSubFragment;
import evdero.freesubscribers.youtubers.helper.BottomNavigationViewHelper;
import evdero.freesubscribers.youtubers.helper.CustomViewPager;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class LeaderBoardActivity extends BaseActivity {


    private SharedPreferencesApp mPref;
    private Toolbar toolbar;
    private CustomViewPager viewPager;
    private BottomNavigationView bottom_navigation;
    private TextView mUserCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        mPref = new SharedPreferencesApp(LeaderBoardActivity.this);
        setUpView();
        initToolbar();
        BottomNavigationViewHelper.removeShiftMode(bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_sub:
                        viewPager.setCurrentItem(0);
                        setTitle(getResources().getString(R.string.lb_sub));
                        break;
                    case R.id.action_coin:
                        viewPager.setCurrentItem(1);
                        setTitle(getResources().getString(R.string.lb_coin));
                        break;


                }
                // Returning false leaves the tapped item unchecked here; the pager's
                // onPageSelected listener checks the right item once the page actually changes.
                return false;
            }
        });
        setViewpager();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.leaderboard);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon closes this screen instead of going up through the parent stack.
                finish();
            }
        });
    }


    private void setUpView() {
        TextView mToolbarTitle = (TextView) findViewById(R.id.toolbarTitle);

        mToolbarTitle.setText(R.string.leaderboard);
        toolbar = findViewById(R.id.toolbar);
        bottom_navigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(false);
        mUserCoin = findViewById(R.id.tv_total_coin);
        // The empty default leaves the coin label blank when no coin value has been saved yet.
        String tCoin = mPref.getPreferences("UserCoin", "");

        mUserCoin.setText(tCoin);

    }

    private void setViewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Item 0 is cleared first and the selected position is checked next. For example,
                // position 1 unchecks item 0 and checks item 1, and position 0 simply checks item
                // 0 again.
                bottom_navigation.getMenu().getItem(0).setChecked(false);
                bottom_navigation.getMenu().getItem(position).setChecked(true);
                if (position == 0) {
                    setTitle(getResources().getString(R.string.lb_sub));
                } else if (position == 1) {
                    setTitle(getResources().getString(R.string.lb_coin));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupViewPager(viewPager);
        // A limit of 3 is more than the two pages, so both fragments stay alive after their first
        // load.
        viewPager.setOffscreenPageLimit(3);
        // Page 0 is already current after setAdapter, so this call may not fire onPageSelected.
        // The title keeps the leaderboard text until the user first switches pages.
        viewPager.setCurrentItem(0);
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        LBSubFragment leaderBoardFragment = new LBSubFragment();
        LBCoinFragment leaderBoardCoinFragment = new LBCoinFragment();
        // The order of addition sets the page indices: subscriber page 0, coin page 1. The
        // navigation ids and the title branches in onPageSelected depend on that order.
        adapter.addFragment(leaderBoardFragment);
        adapter.addFragment(leaderBoardCoinFragment);
        viewPager.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume so a coin total changed on another screen shows once the user
        // returns.
        String tCoin = mPref.getPreferences("UserCoin", "");

        mUserCoin.setText(tCoin);
    }
}
