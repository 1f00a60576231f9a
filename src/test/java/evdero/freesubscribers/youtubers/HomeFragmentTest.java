/*
 * Tests the home page's list of the signed-in user's own campaigns and holds helpers that the
 * other test classes import. post sends form requests straight to the backend with a chosen auth
 * header, and createOnServer uses it to add a campaign for the current user. shown, text and
 * scrollPages read screens and drive paged lists. Campaigns created through post appear in the app
 * only when it next loads the list, so tests create them before building MainNewActivity.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;

import evdero.freesubscribers.youtubers.Bean.CampaignListBean;
import evdero.freesubscribers.youtubers.activity.GetSubscriberActivity;
import evdero.freesubscribers.youtubers.activity.ListHomeDetail;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The user's campaigns in MainNewActivity's HomeFragment: pages of 20, open, delete, "+". */
public class HomeFragmentTest extends ServerTestBase {

    /** Posts to the backend replacement as another device of an account would (auth "" for none). */
    static JsonObject post(ServerTestBase test, String auth, String path, String... pairs) throws IOException {
        // pairs holds names and values alternately, so its length must be even.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.add(pairs[i], pairs[i + 1]);
        }
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(test.backend.url() + path)
                .header("Authorization", auth).post(body.build()).build()).execute()) {
            // The reply is parsed as one JSON object; callers read fields such as ResultData from
            // it.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    static void createOnServer(ServerTestBase test, String title, int count) throws IOException {
        // Uses the stored UserAuth, so the campaign belongs to whoever signed in last.
        // campaign_url is "UC" plus the title, and campaign_type 1 is shown as Subscribers.
        post(test, test.mPref.getPreferences("UserAuth", ""), "create_campaign", "campaign_title", title, "campaign_url", "UC" + title,
                "campaign_image", "https://img.example/c.png", "total_channel", String.valueOf(count), "campaign_type", "1");
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(RecyclerView list, int position, int id) {
        // Scrolling, then idling the main looper, lays out the row so
        // findViewHolderForAdapterPosition finds a holder for it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Waits for a list's first page, scrolls to its end and waits for the next page to arrive. */
    static void scrollPages(RecyclerView list, int first, int total) throws InterruptedException {
        // first counts every row of the first page, including a loading row if the list adds one;
        // for 50 channels plus loading it is 51.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == first);
        list.scrollToPosition(first - 1);
        // Idling for a second lets the scroll listener and any delayed page request run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // total is the count after the next page arrives; it can be lower than first when the
        // loading row goes and no rows come back.
        waitFor(() -> list.getAdapter().getItemCount() == total);
    }

    @Test
    public void listsPagesOpensAndDeletesOwnCampaigns() throws Exception {
        shadowOf(signIn("asha@example.com", "Asha Rao")).getNextStartedActivity();
        // Twenty new campaigns fill the first page of 20 and push the two sample campaigns onto
        // the second page.
        for (int i = 1; i <= 20; i++) {
            createOnServer(this, "Extra " + i, 1);
        }
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.campaign_list_recycle);
        // Scrolling to the end loads the second page: Asha's two sample campaigns, newest first.
        scrollPages(list, 20, 22);
        // Newest first: the last campaign created is at the top.
        assertEquals("Extra 20", text(list, 0, R.id.campaign_title));
        assertEquals("Views", text(list, 20, R.id.campaign_type_tv));
        assertEquals("Asha's Kitchen", text(list, 21, R.id.campaign_title));
        assertEquals("1/10", text(list, 21, R.id.campaign_count_tv));
        assertEquals("Subscribers", text(list, 21, R.id.campaign_type_tv));

        // Opening a row passes the whole campaign as a serializable extra named bean.
        list.findViewHolderForAdapterPosition(21).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListHomeDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", ((CampaignListBean) opened.getSerializableExtra("bean")).getCampaignId());

        // ⋮ → Delete → Yes on "Ten-minute curry": the server drops it and the list reloads without it.
        list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.img_more_option).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the list reloads from the first page, so it is paged again and now ends
        // at 21 rows.
        waitFor(() -> "Campaign deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        scrollPages(list, 20, 21);
        assertEquals("Asha's Kitchen", text(list, 20, R.id.campaign_title));

        // With enough coins the "+" button opens the channel search.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(GetSubscriberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fewerThan100CoinsOnlyShowsToast() throws Exception {
        shadowOf(signIn("chen@example.com", "Chen Li")).getNextStartedActivity();
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        // With under 100 coins the same button only shows a toast and starts nothing.
        assertEquals(activity.getString(R.string.minimum_champaign), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
