/*
 * Drives the earn-coins screens end to end under Robolectric, against the backend and Google
 * replacement servers kept by ServerTestBase. A test signs in as a sample user and opens a list
 * through MainNewActivity or WatchViewActivity. It then taps a row to capture the detail screen's
 * Intent and builds that screen from it. It steps the main looper through the screen's timed waits
 * and checks the coins on screen and in the "UserCoin" setting. restartBackend swaps in edited
 * sample data and reruns Constants.getAll, so the app's static server base points at the new
 * server.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.androidnetworking.common.ANRequest;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import evdero.freesubscribers.youtubers.Bean.ChannelListBean;
import evdero.freesubscribers.youtubers.Bean.ViewListBean;
import evdero.freesubscribers.youtubers.activity.ListChannelDetail;
import evdero.freesubscribers.youtubers.activity.ListChannelDetailWebView;
import evdero.freesubscribers.youtubers.activity.ListViewDetail;
import evdero.freesubscribers.youtubers.activity.WatchViewActivity;
import evdero.freesubscribers.youtubers.fragment.ChannelListFragment;
import evdero.freesubscribers.youtubers.fragment.ViewFragment;
import evdero.freesubscribers.youtubers.utils.Constants;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import replacement.BackendServer;

/** Earning coins by subscribing to channels and watching videos. */
public class EarnCoinsTest extends ServerTestBase {

    // Signs in and drops the sign-in's own start of LanguageActivity.
    private void signInAs(String email, String name) throws InterruptedException {
        signIn(email, name);
        // Taking the sign-in's Intent off the queue here keeps tapRow's getNextStartedActivity
        // from returning it in place of the row's screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private RecyclerView openList(int navItem, int listId, int rows) throws InterruptedException {
        // setup() takes the activity through create, start and resume before the nav item picks
        // the page whose list is read.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.<android.support.design.widget.BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(navItem);
        RecyclerView list = main.findViewById(listId);
        // The row count includes ad slots: Chen's five rows are four campaigns plus the slot at
        // position 3.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // A little looper time lets the rows be laid out, so findViewByPosition in tapRow finds
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static Intent tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // A down and an up at the same instant, 1 px inside the row, make one tap for
        // RecyclerItemClickListener's GestureDetector. The row's screen is started by that tap,
        // and its Intent is returned for building it.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 1, row.getY() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, row.getX() + 1, row.getY() + 1, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // YouTube's subscriptions API on the Google replacement, as the user's own YouTube app calls it.
    private String youTube(String email, String query, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(google.url() + "youtube/v3/subscriptions?part=snippet" + query).openConnection();
            c.setRequestProperty("Authorization", "Bearer ya29.play." + email);
            // With a body the call becomes a POST that adds a subscription, because
            // HttpURLConnection switches from GET to POST once output is written. Without a body
            // it stays a GET listing.
            c.setDoOutput(body != null);
            if (body != null) {
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked so that subscribed can run inside waitFor's lambdas.
            throw new UncheckedIOException(e);
        }
    }

    private void subscribeOnYouTube(String email, String channelId) {
        youTube(email, "", "{\"snippet\":{\"resourceId\":{\"kind\":\"youtube#channel\",\"channelId\":\"" + channelId + "\"}}}");
    }

    private boolean subscribed(String email, String channelId) {
        // True when the reply to the mine=true listing, filtered to this channel, contains the
        // channel id anywhere.
        return youTube(email, "&mine=true&forChannelId=" + channelId, null).contains(channelId);
    }

    // Waits for the campaign check to start the countdown, then lets it run out.
    private static void countDown(TextView time, int seconds) throws InterruptedException {
        // The label shows the full count until the timer's first tick changes it, so a changed
        // label means the check has answered and the count has begun. Each poll moves the main
        // looper one second.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !time.getText().toString().equals(String.valueOf(seconds));
        });
        // Advancing the full count rather than the remainder leaves a margin, so whatever the end
        // of the count brings up is already on screen afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String title(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // Titles of the alert dialogs shown so far.
    private static List<String> alertTitles() {
        // Dialogs with no alertTitle view, such as the app's own custom dialogs, are left out. The
        // titles come in the order the dialogs were shown.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.alertTitle) != null).map(d -> title(d, R.id.alertTitle)).collect(Collectors.toList());
    }

    // Restarts the backend on the sample data as the edit changes it.
    private void restartBackend(UnaryOperator<String> edit) throws IOException {
        // The old server stops before the new one starts, and the new one reads a temp copy of
        // stubs/data/sample.json with the edit applied.
        backend.stop();
        File data = File.createTempFile("data", ".json");
        Files.writeString(data.toPath(), edit.apply(Files.readString(Path.of("stubs/data/sample.json"))));
        backend = new BackendServer(data);
        backend.start();
        // The address is saved and getAll is run again, because the app only reads its server base
        // there.
        mPref.setPreferences("ServerUrl", backend.url());
        Constants.getAll(RuntimeEnvironment.getApplication());
    }

    private void restartBackend(String version, String limit) throws IOException {
        // Replaces the exact texts "app_version": "1.4" and "limit_enable": "0", so the sample
        // file must hold them written just that way.
        restartBackend(d -> d.replace("\"app_version\": \"1.4\"", "\"app_version\": \"" + version + "\"")
                .replace("\"limit_enable\": \"0\"", "\"limit_enable\": \"" + limit + "\""));
    }

    // Keeps scrolling the list to its last row until it has this many rows.
    private static void scrollToEnd(RecyclerView list, int rows) throws InterruptedException {
        waitFor(() -> {
            // Bringing the last row into view on each poll makes the endless-scroll listener ask
            // for the next page, until the count matches.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == rows;
        });
    }

    @Test
    public void subscribeInWebViewEarnsCoins() throws Exception {
        signInAs("chen@example.com", "Chen Li");
        RecyclerView list = openList(R.id.nav_subscribe, R.id.channel_list_recycle, 5);
        assertEquals("Daily News Roundup", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.campaign_title)).getText());
        // The ad slot before the fourth campaign stays the loading row: no ad fills it.
        assertNull(ChannelListFragment.mListChannelList.get(3));
        assertNull(list.getLayoutManager().findViewByPosition(3).findViewById(R.id.campaign_title));

        // Subscribing on YouTube before the screen is built means the check after the countdown
        // finds the subscription.
        Intent open = tapRow(list, 1);
        subscribeOnYouTube("chen@example.com", "UCgardenKitchen0000004");
        ListChannelDetailWebView detail = Robolectric.buildActivity(ListChannelDetailWebView.class, open).setup().get();
        WebView web = detail.findViewById(R.id.webview);
        TextView time = detail.findViewById(R.id.time_tv);
        View subscribe = detail.findViewById(R.id.btn_suscribe);
        assertEquals("https://m.youtube.com/channel/UCgardenKitchen0000004", shadowOf(web).getLastLoadedUrl());
        // 35 is the number of seconds the screen shows when it opens.
        countDown(time, 35);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        subscribe.performClick();
        TextView coins = detail.findViewById(R.id.tv_total_coin);
        // Chen starts at 80 coins, the balance left untouched in
        // failedChecksAreShownAndCreditNothing, and one subscription adds 10 to make 90.
        waitFor(() -> coins.getText().toString().equals("90"));
        assertEquals(detail.getString(R.string.got_10coins), ShadowToast.getTextOfLatestToast());
        // After the credit the screen loads row 2 on its own.
        assertEquals("https://m.youtube.com/channel/UCbenBikes0000000000002", shadowOf(web).getLastLoadedUrl());

        // Not subscribed to this one: the error dialog. See other passes the ad slot.
        countDown(time, 35);
        subscribe.performClick();
        waitFor(() -> detail.getString(R.string.Subscription_failed).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        detail.findViewById(R.id.btn_see_other).performClick();
        // Row 4, Asha's kitchen channel.
        assertEquals("https://m.youtube.com/channel/UCashaKitchen00000000001", shadowOf(web).getLastLoadedUrl());
        countDown(time, 35);
        detail.findViewById(R.id.btn_see_other).performClick();
        // After row 4 there is nothing left. See other doesn't wrap back to row 0; it shows the
        // toast and closes the screen.
        assertEquals(detail.getString(R.string.no_more_channel_available), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("90", mPref.getPreferences("UserCoin", ""));
    }

    // The subscribe page's dialogs when the server has this version and the daily limit reached.
    private List<String> dialogsAtTheLimitWithVersion(String version, int dialogs) throws Exception {
        // Limit "1" switches the daily limit on, and version is the server's app version.
        restartBackend(version, "1");
        signInAs("chen@example.com", "Chen Li");
        openList(R.id.nav_subscribe, R.id.channel_list_recycle, 5);
        // Waits until exactly that many alert dialogs have been shown, then reads their titles in
        // order.
        waitFor(() -> alertTitles().size() == dialogs);
        return alertTitles();
    }

    @Test
    public void newerVersionAndDailyLimitShowTheirDialogs() throws Exception {
        // A higher server version shows the update dialog before the limit dialog.
        assertEquals(Arrays.asList("Update The App", "Daily Limit Exceeded"), dialogsAtTheLimitWithVersion("1.5", 2));
    }

    @Test
    public void aVersionWithTwoDotsStillShowsTheDailyLimit() throws Exception {
        // With this version string only the limit dialog appears.
        assertEquals(Arrays.asList("Daily Limit Exceeded"), dialogsAtTheLimitWithVersion("1.4.1", 1));
    }

    @Test
    public void answersThatComeAfterLeavingShowNoDialog() throws Exception {
        restartBackend("1.5", "1");
        signInAs("chen@example.com", "Chen Li");
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        waitFor(() -> alertTitles().size() == 2);
        // Paging to the coin page lets the subscribe page's view go; paging back makes it again,
        // and it asks again. The user leaves before the answers come.
        android.support.design.widget.BottomNavigationView nav = main.get().findViewById(R.id.bottom_navigation);
        // Each switch away from the subscribe page and back rebuilds its view, which sends its
        // requests again.
        for (int item : new int[]{R.id.nav_subscribe, R.id.nav_view, R.id.nav_coin, R.id.nav_view}) {
            nav.setSelectedItemId(item);
        }
        main.pause().stop().destroy();
        // Every request sent, and those its answers send, have been answered.
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(ANRequest.class, "CLIENT")).dispatcher();
        // No call running and nothing queued on the main looper means every late answer has been
        // handled.
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        // Still the two dialogs from the first showing, so the answers that came after leaving
        // added none.
        assertEquals(2, alertTitles().size());
    }

    @Test
    public void subscribeListPagesOnFromTheTopAfterReturning() throws Exception {
        StringBuilder more = new StringBuilder();
        // Campaign ids 101 to 145, each entry ending in a comma so the text can go in front of the
        // sample's own campaigns.
        for (int i = 1; i <= 45; i++) {
            more.append("{\"campaign_id\": \"").append(100 + i).append("\", \"user_id\": \"1\", \"campaign_title\": \"Channel ").append(i)
                    .append("\", \"campaign_url\": \"UCchannel").append(i).append("\", \"campaign_image\": \"https://img.example/c.png\", \"campaign_count\": \"10\", ")
                    .append("\"campaign_complete_count\": \"0\", \"campaign_type\": \"1\", \"campaign_created\": \"2024-03-07 08:00:00\"},");
        }
        restartBackend(d -> d.replace("\"campaigns\": [", "\"campaigns\": [" + more));
        // Ben sees no ad slots; his list is the 45 campaigns, newest first, 20 a page.
        signInAs("ben@example.com", "Ben Okafor");
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        main.get().<android.support.design.widget.BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.nav_subscribe);
        RecyclerView list = main.get().findViewById(R.id.channel_list_recycle);
        waitFor(() -> list.getAdapter() != null);
        // 45 rows means three pages of 20, 20 and 5.
        scrollToEnd(list, 45);
        // Leaving and coming back reloads the first page; scrolling then brings the second.
        RecyclerView.Adapter<?> before = list.getAdapter();
        main.pause().stop().restart().start().resume();
        // A new adapter shows that the list was reloaded from its first page.
        waitFor(() -> list.getAdapter() != before);
        // 40 rows means the first page again plus the second; the listener started over once the
        // list had shrunk to 20 rows.
        scrollToEnd(list, 40);
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first, Channel 45 is row 0, so row 20 is 45 - 20 = Channel 25, the start of the
        // second page.
        assertEquals("Channel 25", ((TextView) list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.campaign_title)).getText());
    }

    @Test
    public void secondCompletionOfTheSameCampaignCreditsNothing() throws Exception {
        signInAs("chen@example.com", "Chen Li");
        Intent open = tapRow(openList(R.id.nav_subscribe, R.id.channel_list_recycle, 5), 0);
        subscribeOnYouTube("chen@example.com", "UCdailyNews000000000005");
        ListChannelDetailWebView detail = Robolectric.buildActivity(ListChannelDetailWebView.class, open).setup().get();
        countDown(detail.findViewById(R.id.time_tv), 35);
        // A double tap: both checks find the subscription before the first completion answers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        detail.findViewById(R.id.btn_suscribe).performClick();
        detail.findViewById(R.id.btn_suscribe).performClick();
        waitFor(() -> ShadowToast.showedToast(detail.getString(R.string.thanks_subscription)));
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.got_10coins)));
        // 90 is 80 plus 10 once: the second completion added nothing.
        assertEquals("90", ((TextView) detail.findViewById(R.id.tv_total_coin)).getText());

        // Opened again from the list shown before, the done campaign is passed over.
        ListChannelDetailWebView again = Robolectric.buildActivity(ListChannelDetailWebView.class, open).setup().get();
        WebView web = again.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith("UCgardenKitchen0000004"));
        assertEquals("90", mPref.getPreferences("UserCoin", ""));
    }

    @Test
    public void watchVideosEarnsCoins() throws Exception {
        signInAs("asha@example.com", "Asha Rao");
        WatchViewActivity watch = Robolectric.buildActivity(WatchViewActivity.class).setup().get();
        RecyclerView watchList = watch.findViewById(R.id.view_list_recycle);
        waitFor(() -> watchList.getAdapter() != null && watchList.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // WatchViewActivity's rows open their detail screen with the campaign in the "bean" extra.
        assertEquals("Fixing a flat tyre", ((ViewListBean) tapRow(watchList, 1).getSerializableExtra("bean")).getCampaignTitle());

        RecyclerView list = openList(R.id.nav_view, R.id.view_list_recycle, 2);
        // ViewFragment keeps the list's total in a static string.
        assertEquals("2", ViewFragment.Total_Count);
        ListViewDetail detail = Robolectric.buildActivity(ListViewDetail.class, tapRow(list, 0)).setup().get();
        WebView web = detail.findViewById(R.id.webview);
        TextView coins = detail.findViewById(R.id.tv_total_coin);
        assertEquals("https://m.youtube.com/watch?v=benTrueWheel", shadowOf(web).getLastLoadedUrl());
        // The watch screen needs no button. 35 seconds of looper time run its timer, and the
        // credit takes Asha from 500 to 510.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        waitFor(() -> coins.getText().toString().equals("510"));
        assertEquals("https://m.youtube.com/watch?v=benFlatTyre", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        waitFor(detail::isFinishing);
        // 520 is 500 plus 10 for each of the two videos.
        assertEquals("520", mPref.getPreferences("UserCoin", ""));
        assertEquals("No more videos available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedChecksAreShownAndCreditNothing() throws Exception {
        signInAs("chen@example.com", "Chen Li");
        Intent open = tapRow(openList(R.id.nav_subscribe, R.id.channel_list_recycle, 5), 0);
        String auth = mPref.getPreferences("UserAuth", "");
        // The campaign check is refused: its message, and See other leads on.
        mPref.setPreferences("UserAuth", "expired");
        ListChannelDetailWebView web = Robolectric.buildActivity(ListChannelDetailWebView.class, open).setup().get();
        waitFor(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, web.findViewById(R.id.btn_see_other).getVisibility());

        // The token refresh cannot reach Google: no subscription, so the screen closes and no task is credited.
        mPref.setPreferences("UserAuth", auth);
        // The same Intent, pointed at ListChannelDetail, the screen that subscribes through the
        // API.
        ActivityController<ListChannelDetail> api = Robolectric.buildActivity(ListChannelDetail.class,
                open.setClass(RuntimeEnvironment.getApplication(), ListChannelDetail.class)).setup();
        // With the Google replacement stopped, the token refresh fails before any subscription is
        // made.
        google.stop();
        api.get().findViewById(R.id.btn_suscribe).performClick();
        waitFor(api.get()::isFinishing);
        api.pause().stop().destroy();
        // A minute of looper time after destroy lets any delayed step run; the balance stays at
        // 80.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("80", mPref.getPreferences("UserCoin", ""));
        google.start();
    }

    @Test
    public void failedVideoPageLoadsOnTheNextScroll() throws Exception {
        // Ben adds 19 videos: 21 for Asha, a page of 20 (22 rows with the ad slots) and one more.
        signInAs("ben@example.com", "Ben Okafor");
        for (int i = 1; i <= 19; i++) {
            HomeFragmentTest.post(this, mPref.getPreferences("UserAuth", ""), "create_campaign", "campaign_title", "Clip " + i,
                    "campaign_url", "clip" + i, "campaign_image", "https://img.example/c.png", "total_channel", "1", "campaign_type", "2");
        }
        signInAs("asha@example.com", "Asha Rao");
        String auth = mPref.getPreferences("UserAuth", "");
        WatchViewActivity watch = Robolectric.buildActivity(WatchViewActivity.class).setup().get();
        RecyclerView list = watch.findViewById(R.id.view_list_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
        // The next page fails (the server refuses the session), then the session is back.
        mPref.setPreferences("UserAuth", "expired");
        // Scrolling to the last row asks for the next page while the server refuses the session.
        list.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        // The real sleep lets the request reach the server and its answer come back off the main
        // thread; idling then delivers it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed page added no rows.
        assertEquals(22, list.getAdapter().getItemCount());
        mPref.setPreferences("UserAuth", auth);
        // Scrolling away and back gives a fresh scroll event near the end. A new request comes
        // only if the failure left the listener not waiting for rows.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(21);
        waitFor(() -> list.getAdapter().getItemCount() == 24);
    }

    @Test
    public void subscribeThroughTheApiEarnsCoins() throws Exception {
        signInAs("asha@example.com", "Asha Rao");
        // Asha's subscribe list has three rows.
        openList(R.id.nav_subscribe, R.id.channel_list_recycle, 3);
        // Builds the Intent a row tap would send, with the first campaign and its position.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ListChannelDetail.class)
                .putExtra("bean", (ChannelListBean) ChannelListFragment.mListChannelList.get(0)).putExtra("position", 0);
        ListChannelDetail detail = Robolectric.buildActivity(ListChannelDetail.class, open).setup().get();
        TextView title = detail.findViewById(R.id.title_tv);
        TextView coins = detail.findViewById(R.id.tv_total_coin);
        assertEquals("Daily News Roundup", title.getText());
        detail.findViewById(R.id.btn_suscribe).performClick();
        // The screen subscribes through the API itself; polling YouTube's listing confirms that it
        // did.
        waitFor(() -> subscribed("asha@example.com", "UCdailyNews000000000005"));
        // A minute of looper time covers the screen's wait before it credits the task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Asha goes from 500 to 510 coins.
        waitFor(() -> coins.getText().toString().equals("510"));
        assertEquals("Subscribed to Daily News Roundup", title(ShadowDialog.getLatestDialog(), R.id.dialog_universal_warning_title));

        detail.findViewById(R.id.btn_see_other).performClick();
        assertEquals("Garden to Kitchen", title.getText());
        detail.findViewById(R.id.btn_suscribe).performClick();
        waitFor(() -> subscribed("asha@example.com", "UCgardenKitchen0000004"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> coins.getText().toString().equals("520"));

        // Auto-subscribe is a purchase: the billing library answers unpaid here.
        detail.findViewById(R.id.switch_autoplay_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "0" means auto-subscribe stays off, since no purchase was made.
        assertEquals("0", mPref.getPreferences("AutoChannel", ""));
        // Behind the purchase: the library reports it to the screen's billing handler.
        BillingProcessor bp = ReflectionHelpers.getField(detail, "bp");
        BillingProcessor.IBillingHandler handler = ReflectionHelpers.getField(bp, "eventHandler");
        // A purchase record for the auto-subscribe product; purchaseState 0 marks it as purchased.
        handler.onProductPurchased("com.sub.autochannel", new TransactionDetails(new PurchaseInfo(
                "{\"orderId\":\"GPA.1\",\"productId\":\"com.sub.autochannel\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\"}", "")));
        // The handler switches the "AutoChannel" setting on, but not before this call returns,
        // hence the wait.
        waitFor(() -> mPref.getPreferences("AutoChannel", "").equals("1"));
    }
}
