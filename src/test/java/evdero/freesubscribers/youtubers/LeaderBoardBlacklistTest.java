/*
 * Checks the leaderboard's subscriber, coin and view rankings and the blacklist against data held
 * by the test backend. post sends requests as another client would, and openWithThirteenUsers adds
 * ten accounts so that each ranking spans more than one page of ten. row reads a row's rank, name
 * and count as one space-separated string for comparison. scrollThenRecreate pages a list and then
 * detaches and reattaches its fragment, to check that a rebuilt view loads again from the first
 * page.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import evdero.freesubscribers.youtubers.activity.BlacklistActivity;
import evdero.freesubscribers.youtubers.activity.LeaderBoardActivity;
import evdero.freesubscribers.youtubers.fragment.leaderboard.LBViewFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Leaderboard and blacklist: lists the server ranks and keeps, as the user sees them. */
public class LeaderBoardBlacklistTest extends ServerTestBase {

    /** A call to the backend from outside the app (another device's login, a report from ListHomeDetail). */
    private void post(String path, String auth, String... fields) throws Exception {
        // fields holds names and values alternately.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(backend.url() + path).header("Authorization", auth).post(form.build()).build();
        // Only the server-side effect matters, so the response is closed unread.
        new OkHttpClient().newCall(request).execute().close();
    }

    /** Scrolls the list to the row and returns its rank, name and count as shown. */
    private static String row(RecyclerView list, int position) {
        // Scrolling and idling lays out the row so that it has a view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Joins the rank, name and count with single spaces, so a whole row is checked in one
        // comparison.
        return text(item, R.id.position_tv) + " " + text(item, R.id.user_name_tv) + " " + text(item, R.id.total_task_tv);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Ten more users make thirteen, more than one page of ten; then Asha opens the leaderboard. */
    private LeaderBoardActivity openWithThirteenUsers() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Each social_login without auth creates a new account on the server.
            post("social_login", "", "user_email", "fan" + i + "@example.com", "user_name", "Fan " + i);
        }
        // Signing in last makes this user the current one for the leaderboard.
        shadowOf(signIn("asha@example.com", "Asha Rao")).getNextStartedActivity();
        return Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
    }

    /** Scrolls a page's list onto its second page, then recreates the page's view on the same fragment. */
    private static RecyclerView scrollThenRecreate(FragmentManager fragments, Fragment page, int listId) throws Exception {
        RecyclerView list = page.getView().findViewById(listId);
        // A first page holds ten rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Reaching row 9, the last of the page, loads the rest: 13 rows in all.
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Detaching destroys the fragment's view and attaching builds a new one on the same
        // fragment instance; commitNow applies each step at once.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // Looked up again because the old view is gone.
        return page.getView().findViewById(listId);
    }

    @Test
    public void leaderboardRanksSubscribersAndCoinsAndLoadsMoreOnScroll() throws Exception {
        LeaderBoardActivity activity = openWithThirteenUsers();
        RecyclerView subs = activity.findViewById(R.id.lb_sub_list_recycle);
        RecyclerView coins = activity.findViewById(R.id.lb_coin_list_recycle);
        waitFor(() -> subs.getAdapter() != null && subs.getAdapter().getItemCount() == 10);
        assertEquals("1 Ben Okafor 2", row(subs, 0));
        assertEquals("2 Asha Rao 1", row(subs, 1));

        // The coin action switches the pager to page 1.
        activity.findViewById(R.id.action_coin).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        waitFor(() -> coins.getAdapter() != null && coins.getAdapter().getItemCount() == 10);
        // The coin ranking orders by balance, so 500 comes before 300.
        assertEquals("1 Asha Rao 500", row(coins, 0));
        assertEquals("2 Ben Okafor 300", row(coins, 1));
        // Scrolling to the end of the first page of ten loads the next one.
        row(coins, 9);
        waitFor(() -> coins.getAdapter().getItemCount() == 13);
        // The thirteenth row is the user with the fewest coins, 80.
        assertEquals("13 Chen Li 80", row(coins, 12));
    }

    @Test
    public void aRecreatedLeaderboardViewStartsAgainFromTheTop() throws Exception {
        LeaderBoardActivity activity = openWithThirteenUsers();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The views page (type 2) is on no screen: it is shown over the leaderboard here.
        fragments.beginTransaction().add(android.R.id.content, new LBViewFragment()).commitNow();
        // Copied so its order stays fixed while fragments are detached and attached. The loop
        // relies on index i matching the same page in tops and lists.
        List<Fragment> pages = new ArrayList<>(fragments.getFragments());
        String[] tops = {"1 Ben Okafor 2", "1 Asha Rao 500", "1 Chen Li 1"};
        int[] lists = {R.id.lb_sub_list_recycle, R.id.lb_coin_list_recycle, R.id.lb_view_list_recycle};
        for (int i = 0; i < 3; i++) {
            // Index 1 uses the coin action and the others the sub action; the views page sits over
            // the pager either way.
            activity.findViewById(i == 1 ? R.id.action_coin : R.id.action_sub).performClick();
            RecyclerView list = scrollThenRecreate(fragments, pages.get(i), lists[i]);
            // After the rebuild the list holds ten rows again and starts at rank 1, not at the
            // scrolled position.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            assertEquals(tops[i], row(list, 0));
        }
    }

    @Test
    public void blacklistShowsReportedUsersWithTheirTaskCounts() throws Exception {
        // Dana signs in with an account that has no photo (user 4, user_profile "").
        shadowOf(signIn("dana@example.com", "Dana Park")).getNextStartedActivity();
        shadowOf(signIn("asha@example.com", "Asha Rao")).getNextStartedActivity();
        String auth = mPref.getPreferences("UserAuth", "");
        // Users 2, 3, 2 and 4 are reported; user 2 twice.
        for (String opp : new String[]{"2", "3", "2", "4"}) {
            post("report_user", auth, "user_id", "1", "opp_user_id", opp, "campaign_id", "1");
        }
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_blacklist);
        // Three rows: reporting the same user twice adds no second row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("1 Dana Park 0", row(list, 0));
        ImageView photo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profile_image);
        // A user with no photo gets the placeholder drawable.
        assertEquals(R.drawable.image_placeholder, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals("2 Chen Li 1", row(list, 1));
        assertEquals("3 Ben Okafor 2", row(list, 2));

        // Ben has reported no one: his blacklist stays empty.
        shadowOf(signIn("ben@example.com", "Ben Okafor")).getNextStartedActivity();
        RecyclerView empty = Robolectric.buildActivity(BlacklistActivity.class).setup().get().findViewById(R.id.recycle_blacklist);
        // The loading dialog closing marks the end of the blacklist request.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An empty blacklist leaves the list with no adapter at all.
        assertNull(empty.getAdapter());
    }
}
