/*
 * Drives the channel-campaign flow against the test servers. searchKitchen rewrites the sample
 * channel data, restarts the search server on it, signs in and submits a search; each test then
 * pages the results, opens a channel's detail screen and saves campaigns. The detail screen is
 * kept in the shared field detail, which enter() reads from, so a test must build that screen
 * before calling enter(). Paging and text helpers come from HomeFragmentTest, while waitFor,
 * signIn, mPref, google and backend are inherited from ServerTestBase.
 */
package evdero.freesubscribers.youtubers;

import static evdero.freesubscribers.youtubers.HomeFragmentTest.scrollPages;
import static evdero.freesubscribers.youtubers.HomeFragmentTest.shown;
import static evdero.freesubscribers.youtubers.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import evdero.freesubscribers.youtubers.activity.GetSubscriberActivity;
import evdero.freesubscribers.youtubers.activity.GetSubscriberDetailActivity;
import evdero.freesubscribers.youtubers.utils.Constants;
import replacement.GoogleServer;

/** Search channels, pick one, enter a count, save: coins deducted, dialog, finish. */
public class GetSubscriberTest extends ServerTestBase {

    /**
     * Set by each test before enter() is called; enter() types into and reads from this screen.
     */
    private GetSubscriberDetailActivity detail;

    /**
     * Types a subscriber count and returns the cost label the screen shows for it: 30 gives "300
     * Coins" and 5 gives "50 Coins", while a count out of range shows "Invalid Number".
     */
    private String enter(String count) {
        ((EditText) detail.findViewById(R.id.ed_input_view)).setText(count);
        return shown(detail, R.id.tv_view_totalcoin);
    }

    // 55 more "Kitchen" channels, so the search has a second page; searchQuota < 0 for no limit.
    private GetSubscriberActivity searchKitchen(int searchQuota) throws Exception {
        // Starts from the shared sample data, so the seeded channels stay in the results,
        // including the one picked at position 1.
        JsonObject data = new Gson().fromJson(new FileReader("stubs/data/sample.json"), JsonObject.class);
        for (int i = 1; i <= 55; i++) {
            // Each extra channel gets a unique id and a title with Kitchen in it, so the "kitchen"
            // search below matches all 55 as well.
            data.getAsJsonArray("channels").add(new Gson().fromJson("{id:'UCtip" + i + "',title:'Kitchen Tip " + i
                    + "',thumbnail:'https://img.example/tip.png'}", JsonObject.class));
        }
        // A negative quota leaves the property unset instead of writing a value.
        if (searchQuota >= 0) {
            data.addProperty("search_quota", searchQuota);
        }
        // The server is built from a file, so the edited JSON is written to a temporary one first.
        File file = File.createTempFile("channels", ".json");
        Files.writeString(file.toPath(), data.toString());
        // The running search server is stopped and replaced so the new data takes effect; its URL
        // is then stored and Constants.getAll is called after that, so the app uses the new
        // address.
        google.stop();
        google = new GoogleServer(file);
        google.start();
        mPref.setPreferences("GoogleServerUrl", google.url());
        Constants.getAll(RuntimeEnvironment.getApplication());
        // Takes the activity that sign-in starts off the queue so it is not returned by a later
        // getNextStartedActivity call.
        shadowOf(signIn("asha@example.com", "Asha Rao")).getNextStartedActivity();

        // Submitting with true fires the search at once, so callers only need to wait for the
        // list.
        GetSubscriberActivity search = Robolectric.buildActivity(GetSubscriberActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("kitchen", true);
        return search;
    }

    @Test
    public void searchPickAndCreateCampaign() throws Exception {
        GetSubscriberActivity search = searchKitchen(-1);
        RecyclerView list = search.findViewById(R.id.rec_channel);
        // 50 channels and the loading row, then the last 7 after the scroll.
        scrollPages(list, 51, 57);
        assertEquals("Garden to Kitchen", text(list, 1, R.id.tv_title));
        // The click is handled by the inner row layout, not by the item view itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_list_item).performClick();
        // The picked channel reaches the detail screen as intent extras, so this same intent is
        // used to build it.
        Intent picked = shadowOf(search).getNextStartedActivity();
        assertEquals("https://img.example/garden.png", picked.getStringExtra("Thumbnails"));

        detail = Robolectric.buildActivity(GetSubscriberDetailActivity.class, picked).setup().get();
        assertEquals("Garden to Kitchen", shown(detail, R.id.tv_title));
        assertEquals("Id : UCgardenKitchen0000004", shown(detail, R.id.tv_channel_id));
        // At 10 coins per subscriber, 30 subscribers cost 300.
        assertEquals("300 Coins", enter("30"));
        detail.findViewById(R.id.btn_save).performClick();
        // The dialog appears only after the server answers the save, so the test waits for it
        // before checking balances.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // 500 minus 300 leaves 200, both on screen and in the stored UserCoin preference.
        assertEquals("200", shown(detail, R.id.tv_total_coin));
        assertEquals("200", mPref.getPreferences("UserCoin", ""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the detail screen.
        waitFor(detail::isFinishing);
    }

    @Test
    public void searchErrorStatusShowsItsMessage() throws Exception {
        // The quota runs out after the first page: the next page and a new search answer 403.
        GetSubscriberActivity search = searchKitchen(1);
        RecyclerView list = search.findViewById(R.id.rec_channel);
        // The first page holds 50 channels plus the loading row, 51 rows. The refused second page
        // removes the loading row and adds nothing, leaving 50.
        scrollPages(list, 51, 50);
        assertEquals("Forbidden", ShadowToast.getTextOfLatestToast());
        // Cleared so that the wait below can only be met by the toast from the new search.
        ShadowToast.reset();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("garden", true);
        waitFor(() -> "Forbidden".equals(ShadowToast.getTextOfLatestToast()));
        // The failed new search leaves no rows from the earlier results.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void saveRefusesBadCountsAndShowsServerRefusal() throws Exception {
        shadowOf(signIn("asha@example.com", "Asha Rao")).getNextStartedActivity();
        // Another device of the account spends 300 of the 500 coins this one still shows.
        HomeFragmentTest.createOnServer(this, "Elsewhere", 30);
        // Built straight from extras, without a search, so this test needs no search server.
        detail = Robolectric.buildActivity(GetSubscriberDetailActivity.class, new Intent().putExtra("ChannelId", "UCnews")
                .putExtra("Title", "News").putExtra("Thumbnails", "https://img.example/news.png").putExtra("VideoUrl", "UCnews")).setup().get();
        // Baseline count, used to show that saving an empty count adds no toast.
        int toasts = ShadowToast.shownToastCount();
        // 1001 is already over the limit, and a count too long for an int shows the same text
        // instead of failing.
        assertEquals("Invalid Number", enter("1001"));
        assertEquals("Invalid Number", enter("99999999999"));
        // An empty count costs 0, and saving it shows nothing.
        assertEquals("0 Coins", enter(""));
        detail.findViewById(R.id.btn_save).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 5 passes the range check but is below the campaign minimum, which save reports in a
        // toast.
        assertEquals("50 Coins", enter("5"));
        detail.findViewById(R.id.btn_save).performClick();
        assertEquals(detail.getString(R.string.minimum_channel_champaign), ShadowToast.getTextOfLatestToast());

        // 300 coins fit the 500 still shown locally but not the 200 left on the server. The
        // server's refusal is toasted, and the screen keeps its balance and stays open.
        enter("30");
        detail.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "You do not have enough coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500", shown(detail, R.id.tv_total_coin));
        assertFalse(detail.isFinishing());

        // An empty coin value read back from the preferences file (not the literal ""): save does nothing.
        mPref.setPreferences("UserCoin", new String(""));
        // With no stored balance, the save click leaves the screen open.
        detail.findViewById(R.id.btn_save).performClick();
        assertFalse(detail.isFinishing());
    }
}
