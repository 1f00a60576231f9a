/*
 * Follows a campaign from the home list into ListHomeDetail: its fields and dates, its paged list
 * of workers, and reporting a worker from a row's popup menu. The first test builds its data
 * through direct backend calls, a campaign of 21 completed by 21 new accounts, and then opens the
 * app's screens. The second builds the detail screen from a hand-made CampaignListBean under UTC
 * to check how times are formatted. listIn searches the popup's own window, since the popup is
 * outside the activity's view tree.
 */
package evdero.freesubscribers.youtubers;

import static evdero.freesubscribers.youtubers.HomeFragmentTest.post;
import static evdero.freesubscribers.youtubers.HomeFragmentTest.scrollPages;
import static evdero.freesubscribers.youtubers.HomeFragmentTest.shown;
import static evdero.freesubscribers.youtubers.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.TimeZone;

import evdero.freesubscribers.youtubers.Bean.CampaignListBean;
import evdero.freesubscribers.youtubers.activity.BlacklistActivity;
import evdero.freesubscribers.youtubers.activity.ListHomeDetail;

/** A campaign opened from the home list: its data, the users who completed it (paged), report one. */
public class ListHomeDetailTest extends ServerTestBase {

    /** The list inside the popup menu's window. */
    private static ListView listIn(View view) {
        // Depth-first: children are searched before the view itself, and for a view that is not a
        // group the loop does not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when this branch holds no ListView.
        return view instanceof ListView ? (ListView) view : null;
    }

    @Test
    public void showsCampaignAndPagedWorkersAndReportsOne() throws Exception {
        shadowOf(signIn("asha@example.com", "Asha Rao")).getNextStartedActivity();
        HomeFragmentTest.createOnServer(this, "Asha Live", 21);
        // Newest first, so index 0 is the campaign just created.
        String id = post(this, mPref.getPreferences("UserAuth", ""), "get_campaign_list").getAsJsonArray("ResultData")
                .get(0).getAsJsonObject().get("campaign_id").getAsString();
        // 21 new users complete it: the campaign finishes and its workers fill two pages.
        for (int i = 1; i <= 21; i++) {
            // Each login without auth creates an account and returns its user_auth, which that
            // account then uses to complete the campaign.
            String auth = post(this, "", "social_login", "user_name", "Fan " + i, "user_email", "fan" + i + "@example.com",
                    "user_photo", "https://img.example/fan.png").getAsJsonObject("ResultData").get("user_auth").getAsString();
            post(this, auth, "task_completed", "campaign_id", id);
        }
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.campaign_list_recycle);
        // The new campaign plus the two sample ones make three rows.
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == 3);
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListHomeDetail detail = Robolectric.buildActivity(ListHomeDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // 21 of 21 completed, so the progress reads Finished.
        assertEquals("Asha Live UCAsha Live Subscribers Finished 21 21", shown(detail, R.id.title_tv) + " " + shown(detail, R.id.id_tv) + " "
                + shown(detail, R.id.campaign_type_tv) + " " + shown(detail, R.id.campaign_progress_tv) + " "
                + shown(detail, R.id.campaign_completed_count_tv) + " " + shown(detail, R.id.campaign_total_count_tv));
        // Hour:minute, day, short month name and year. Only the pattern is checked because these
        // times depend on when the test runs.
        String date = "\\d\\d:\\d\\d \\d\\d [A-Z][a-z]{2} 20\\d\\d";
        assertTrue(shown(detail, R.id.created_date_tv).matches(date) && shown(detail, R.id.finished_date_tv).matches(date));

        RecyclerView workers = detail.findViewById(R.id.recycle_viewers);
        // 20 workers on the first page, 21 after the next.
        scrollPages(workers, 20, 21);
        // The latest worker comes first and the first worker comes last.
        assertEquals("Fan 21", text(workers, 0, R.id.campaign_title));
        assertEquals("Fan 1", text(workers, 20, R.id.campaign_title));

        // ⋮ → Report on Fan 1: the server's message, and Fan 1 is on Asha's blocklist.
        workers.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.img_more_option).performClick();
        // The popup opens in its own window, which is the last view added to the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(detail.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // Taps the first menu entry.
        listIn(windows.get(windows.size() - 1)).performItemClick(null, 0, 0);
        waitFor(() -> "User reported successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh BlacklistActivity loads the blocklist from the server.
        RecyclerView blocked = Robolectric.buildActivity(BlacklistActivity.class).setup().get().findViewById(R.id.recycle_blacklist);
        waitFor(() -> blocked.getAdapter() != null && blocked.getAdapter().getItemCount() == 1);
        assertEquals("Fan 1", text(blocked, 0, R.id.user_name_tv));
    }

    @Test
    public void afternoonTimesKeepTheirHour() throws Exception {
        shadowOf(signIn("asha@example.com", "Asha Rao")).getNextStartedActivity();
        // A hand-made bean skips the home list and the server.
        CampaignListBean bean = new CampaignListBean();
        bean.setCampaignId("1");
        bean.setCampaignTitle("Asha's Kitchen");
        bean.setCampaignUrl("UCashaKitchen00000000001");
        bean.setCampaignImageUrl("https://img.example/asha-kitchen.png");
        bean.setCampaignType("1");
        bean.setCampaignCount("10");
        bean.setCampaignCompletedCount("10");
        // An afternoon time checks that the hour keeps its 24-hour value: 15:45 must not become
        // 03:45.
        bean.setCampaignCreated("2024-03-02 15:45:00");
        bean.setCampaignUpdated("2024-03-03 12:30:00");
        TimeZone zone = TimeZone.getDefault();
        // With UTC as the default zone the shown times equal the stored ones; finally restores the
        // previous default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            ListHomeDetail detail = Robolectric.buildActivity(ListHomeDetail.class, new Intent().putExtra("bean", bean)).setup().get();
            assertEquals("15:45 02 Mar 2024", shown(detail, R.id.created_date_tv));
            assertEquals("12:30 03 Mar 2024", shown(detail, R.id.finished_date_tv));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
