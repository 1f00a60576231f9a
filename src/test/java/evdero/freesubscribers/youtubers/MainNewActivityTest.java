/*
 * Tests the main screen, with its balance, bottom navigation pages and toolbar menu, and the coin
 * page's invite and coin-pack actions. openCoinPage signs in and opens the coin page, whose
 * balance coins reads, and openPacks goes on from there into BuyCoinActivity. purchased feeds a
 * purchase result straight into the activity's billing handler, read by reflection, because no
 * billing service answers here. The backend keeps balances, so a later sign-in shows what a
 * purchase added.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import evdero.freesubscribers.youtubers.activity.BlacklistActivity;
import evdero.freesubscribers.youtubers.activity.BuyCoinActivity;
import evdero.freesubscribers.youtubers.activity.LeaderBoardActivity;
import evdero.freesubscribers.youtubers.adapter.ViewPagerAdapter;
import evdero.freesubscribers.youtubers.fragment.ChannelListFragment;
import evdero.freesubscribers.youtubers.fragment.CoinFragment;
import evdero.freesubscribers.youtubers.fragment.HomeFragment;
import evdero.freesubscribers.youtubers.fragment.ViewFragment;
import evdero.freesubscribers.youtubers.helper.BottomNavigationViewHelper;

/** The main screen; invite and coin packs from its coin page. */
public class MainNewActivityTest extends ServerTestBase {

    /** Signs in and opens the main screen on its coin page. */
    private MainNewActivity openCoinPage(String email, String name) throws Exception {
        shadowOf(signIn(email, name)).getNextStartedActivity();
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Idling lets the page switch finish before the coin page's views are read.
        activity.findViewById(R.id.nav_coin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Removes the next started intent from the queue, so each call returns a new one.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The balance label, found on both the coin page and the packs screen.
     */
    private static String coins(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_total_coin)).getText().toString();
    }

    private BuyCoinActivity openPacks(String email, String name) throws Exception {
        MainNewActivity main = openCoinPage(email, name);
        // The packs screen is built from the intent this tap starts.
        main.findViewById(R.id.cv_buyCoin).performClick();
        return Robolectric.buildActivity(BuyCoinActivity.class, started(main)).setup().get();
    }

    /** What the billing service reports for a paid order of the tapped pack; only a test calls this. */
    private static void purchased(BuyCoinActivity activity, int pack, String productId, String orderId) {
        // The pack is tapped first, as a user would before the billing result arrives.
        activity.findViewById(pack).performClick();
        // bp and eventHandler are private fields read by name, so renaming either breaks this
        // helper.
        BillingProcessor bp = ReflectionHelpers.getField(activity, "bp");
        BillingProcessor.IBillingHandler handler = ReflectionHelpers.getField(bp, "eventHandler");
        // The purchase JSON carries the order id, the product id and a token made from the order
        // id; the signature is empty.
        handler.onProductPurchased(productId, new TransactionDetails(new PurchaseInfo("{\"orderId\":\"" + orderId
                + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"t-" + orderId + "\"}", "")));
    }

    @Test
    public void mainScreenShowsBalanceSwitchesPagesAndOpensMenuScreens() throws Exception {
        // Each user is listed with the balance their coin page must show.
        String[][] users = {{"asha@example.com", "Asha Rao", "500"}, {"ben@example.com", "Ben Okafor", "300"}};
        int[] items = {R.id.nav_view, R.id.nav_subscribe, R.id.nav_home, R.id.nav_coin};
        Class<?>[] pages = {ViewFragment.class, ChannelListFragment.class, HomeFragment.class, CoinFragment.class};
        for (String[] user : users) {
            MainNewActivity activity = openCoinPage(user[0], user[1]);
            assertEquals(user[2], coins(activity));
            ViewPager pager = activity.findViewById(R.id.viewPager);
            for (int i = 0; i < items.length; i++) {
                activity.findViewById(items[i]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The page is read back from the adapter at the current index; it must be the
                // expected type, visible to the user and resumed.
                Fragment shown = ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
                assertTrue(pages[i].isInstance(shown) && shown.getUserVisibleHint() && shown.isResumed());
            }
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // Menu actions are run directly, without opening the overflow menu.
            toolbar.getMenu().performIdentifierAction(R.id.action_leaderboard, 0);
            assertEquals(LeaderBoardActivity.class.getName(), started(activity).getComponent().getClassName());
            toolbar.getMenu().performIdentifierAction(R.id.action_blacklist, 0);
            assertEquals(BlacklistActivity.class.getName(), started(activity).getComponent().getClassName());
        }
    }

    @Test
    public void removeShiftModeKeepsEveryTitleOfAFourItemBar() {
        // The main screen's four items in a bar without the labeled mode of its layout.
        BottomNavigationView bar = new BottomNavigationView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        bar.inflateMenu(R.menu.menu_bottom_main);
        BottomNavigationViewHelper.removeShiftMode(bar);
        int[] items = {R.id.nav_home, R.id.nav_subscribe, R.id.nav_view, R.id.nav_coin};
        for (int selected : items) {
            bar.setSelectedItemId(selected);
            for (int item : items) {
                // The selected item shows its large label and the others their small one; every
                // label must stay visible.
                int label = item == selected ? android.support.design.R.id.largeLabel : android.support.design.R.id.smallLabel;
                assertEquals(View.VISIBLE, bar.findViewById(item).findViewById(label).getVisibility());
            }
        }
    }

    @Test
    public void inviteSharesTheLongLinkWithTheUserId() throws Exception {
        // The third value is the user id the invite link must carry.
        String[][] users = {{"asha@example.com", "Asha Rao", "1"}, {"ben@example.com", "Ben Okafor", "2"}};
        for (String[] user : users) {
            MainNewActivity activity = openCoinPage(user[0], user[1]);
            // The second tap comes after the link service failed to shorten the first link.
            for (int tap = 0; tap < 2; tap++) {
                activity.findViewById(R.id.cv_inviteFriend).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent chooser = started(activity);
                // Sharing goes through a chooser that wraps the send intent.
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                Uri link = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT));
                // The link query parameter of the shared text holds the long link, ending in the
                // user's id.
                assertEquals("https://www.links.example/?User_id=" + user[2], link.getQueryParameter("link"));
            }
        }
    }

    @Test
    public void packsAreUnpaidHereAndAPurchaseCreditsItsPack() throws Exception {
        BuyCoinActivity activity = openPacks("asha@example.com", "Asha Rao");
        // No Play billing service here: tapping a pack asks the library, which starts no payment.
        for (int pack : new int[]{R.id.card_coin_1500, R.id.card_coin_3000, R.id.card_coin_6000, R.id.card_coin_12000}) {
            activity.findViewById(pack).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No payment screen started, and the balance is unchanged.
        assertNull(started(activity));
        assertEquals("500", coins(activity));
        // 1500 coins on top of 500 gives 2000.
        purchased(activity, R.id.card_coin_1500, WebClient.st1500, "GPA.1");
        waitFor(() -> coins(activity).equals("2000"));

        BuyCoinActivity other = openPacks("ben@example.com", "Ben Okafor");
        // 12000 coins on top of 300 gives 12300.
        purchased(other, R.id.card_coin_12000, WebClient.st12000, "GPA.2");
        waitFor(() -> coins(other).equals("12300"));
        // The server kept it: signing in again shows the new balance.
        assertEquals("2000", coins(openCoinPage("asha@example.com", "Asha Rao")));

        // The face-issue button opens a dialog with the didn't-receive-the-coins text.
        other.findViewById(R.id.btn_FaceIssue).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(other.getString(R.string.didn_t_receive_the_coins), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void purchaseWhileTheServerIsDownKeepsTheBalance() throws Exception {
        BuyCoinActivity activity = openPacks("chen@example.com", "Chen Li");
        // With the backend stopped the credit cannot be saved; the loading dialog still closes and
        // the balance stays at 80.
        backend.stop();
        purchased(activity, R.id.card_coin_3000, WebClient.st3000, "GPA.3");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("80", coins(activity));
    }
}
