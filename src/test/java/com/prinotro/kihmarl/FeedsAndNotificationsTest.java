/*
 * Robolectric tests for the health feed list, the notification tabs, the push service and its
 * message screen, and the older notifications menu. Most tests start with user, which registers a
 * new member on a device and logs that member in. The feed test keeps the returned id so it can
 * read the feed endpoint directly and compare the stored like state with what the screen shows.
 * Lists are read only after rows has waited for the expected count. Each share is checked through
 * the chooser Intent recorded by the activity's shadow, with a microblog activity registered so
 * that the chooser offers it an Intent that carries text.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.kihmarl.activities.common.SplashActivity;
import com.prinotro.kihmarl.activities.feed.FeedsListActivity;
import com.prinotro.kihmarl.adapters.FeedListAdapter;
import com.prinotro.kihmarl.activities.notifications.InfoGraphicsListActivity;
import com.prinotro.kihmarl.activities.notifications.NotifactionTabsActivity;
import com.prinotro.kihmarl.activities.notifications.NotificationListActivity;
import com.prinotro.kihmarl.activities.notifications.TextAlertListActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.prinotro.kihmarl.fcm.MyAndroidFirebaseMsgService;
import com.prinotro.kihmarl.gcm.ViewGcmMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Health feeds, notifications, a text push. */
@RunWith(RobolectricTestRunner.class)
public class FeedsAndNotificationsTest {

    /**
     * Registers a fresh member id with a fixed phone number on the device, logs the returned
     * PatientRecordId in, and returns that id.
     */
    private String user(String deviceId) throws Exception {
        Application app = TestSupport.device(deviceId);
        JSONObject reply = TestSupport.register(TestSupport.newMemberId(), "5550103030", deviceId);
        String id = reply.getJSONObject("PatientData").getString("PatientRecordId");
        TestSupport.logIn(app, id, deviceId);
        return id;
    }

    private static ListView rows(View root, int n) {
        ListView list = (ListView) root.findViewById(R.id.lstMenus);
        // The wait needs both the adapter count and at least one child view, because the tests
        // read laid-out rows through getChildAt.
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() > 0, 10_000);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view of the first attached fragment of the given class, found by type rather
     * than pager position; if none is attached it throws AssertionError.
     */
    private static View tab(NotifactionTabsActivity tabs, Class<? extends Fragment> kind) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + kind.getSimpleName());
    }

    /** A microblog app on this device that takes shared text. */
    private static void microblogInstalled(Context context) throws Exception {
        ComponentName app = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
        // Registering the component with an ACTION_SEND text/plain filter lets a share chooser
        // find a matching activity in that package.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
    }

    /** The text a share chooser hands the microblog app. */
    private static String microblogText(Intent chooser) {
        // Returns the EXTRA_TEXT of the initial Intent aimed at the microblog package, or null
        // when no offered Intent targets it.
        for (Parcelable offered : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            if (((Intent) offered).getComponent().getPackageName().equals("com.twitter.android")) {
                return ((Intent) offered).getStringExtra(Intent.EXTRA_TEXT);
            }
        }
        return null;
    }

    @Test
    public void readFeeds_pageByPage_likeAndShare() throws Exception {
        String id = user("device-fd-1");
        FeedsListActivity feeds = Robolectric.buildActivity(FeedsListActivity.class).setup().get();
        // The first page holds 20 feeds. Load more brings the count to 21 and then hides the link.
        ListView list = rows(feeds.getWindow().getDecorView(), 20);
        View first = list.getChildAt(0);
        assertEquals("Drink enough water", text(first, R.id.feed_tv_title));
        assertEquals("Jan 21, 2017", text(first, R.id.feed_tv_postdate));
        View loadMore = feeds.findViewById(R.id.txtLoadMore);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 21, 10_000);
        assertEquals(View.GONE, loadMore.getVisibility());

        String feedGet = "https://backend.example/api//FeedList/FeedGet/" + id + "?language=en-us";
        // The stored like count before the tap is the base for both labels checked below.
        int before = new JSONArray(TestSupport.get(feedGet)).getJSONObject(0).getInt("FeedLikeCount");
        View row = rows(feeds.getWindow().getDecorView(), 21).getChildAt(0);
        row.findViewById(R.id.feed_iv_likecount).performClick();
        // A liked row reads likesetting, the count before the like and likeothers; unliking shows
        // the count and likepepel. With 5 stored likes, the liked label is likesetting + " 5 " +
        // likeothers, and the stored count becomes 6.
        String liked = feeds.getString(R.string.likesetting) + " " + before + " " + feeds.getString(R.string.likeothers);
        Loopers.idleUntil(() -> text(row, R.id.feed_likes).equals(liked), 10_000);
        JSONObject stored = new JSONArray(TestSupport.get(feedGet)).getJSONObject(0);
        assertEquals("1", stored.getString("likestatus"));
        assertEquals(before + 1, stored.getInt("FeedLikeCount"));
        row.findViewById(R.id.feed_iv_likecount).performClick();
        Loopers.idleUntil(() -> text(row, R.id.feed_likes).equals(before + " " + feeds.getString(R.string.likepepel)), 10_000);
        assertEquals("0", new JSONArray(TestSupport.get(feedGet)).getJSONObject(0).getString("likestatus"));

        // the share sends the feed's picture, once it is shown
        Loopers.idleUntil(() -> ((ImageView) row.findViewById(R.id.feed_iv_banner)).getDrawable() != null, 10_000);
        row.findViewById(R.id.feed_iv_share).performClick();
        // With the banner drawn, the share tap starts a chooser; only its action is checked.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(feeds).getNextStartedActivity().getAction());
        // without a picture the text share offers the microblog app the feed's text
        microblogInstalled(feeds);
        ((FeedListAdapter) list.getAdapter()).onShareClick(0);
        // onShareClick(0) is called on the adapter directly, and the microblog's text must begin
        // with the row's description.
        assertTrue(microblogText(shadowOf(feeds).getNextStartedActivity()).startsWith(text(row, R.id.feed_tv_desc)));
    }

    @Test
    public void notificationTabs_textAlertsAndInfographics_shareAnAlert() throws Exception {
        user("device-nt-1");
        NotifactionTabsActivity tabs = Robolectric.buildActivity(NotifactionTabsActivity.class).setup().get();
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        // Started with no tab extra, the pager opens on TAB_TEXT_ALERTS.
        assertEquals(NotifactionTabsActivity.TAB_TEXT_ALERTS, pager.getCurrentItem());
        ListView alerts = rows(tab(tabs, TextAlertListActivity.class), 3);
        View newest = alerts.getChildAt(0);
        assertEquals("Renew your insurance card", text(newest, R.id.notif_tv_desc));
        // The newest alert comes first, and its date is shown as day, short month, year and
        // 12-hour time.
        assertEquals("03 Mar 2017 09:00 AM", text(newest, R.id.notif_date));
        ListView pictures = rows(tab(tabs, InfoGraphicsListActivity.class), 2);
        assertEquals("A balanced plate", text(pictures.getChildAt(0), R.id.notif_tv_desc));

        microblogInstalled(tabs);
        newest.findViewById(R.id.notif_iv_share).performClick();
        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(microblogText(chooser).startsWith("Your insurance card must be renewed before the end of the month."));

        // EXTRA_TAB chooses the starting page, as the second screen's current item shows.
        Intent onInfographics = new Intent(tabs, NotifactionTabsActivity.class)
                .putExtra(NotifactionTabsActivity.EXTRA_TAB, NotifactionTabsActivity.TAB_INFO_GRAPHICS);
        NotifactionTabsActivity second = Robolectric.buildActivity(NotifactionTabsActivity.class, onInfographics).setup().get();
        assertEquals(NotifactionTabsActivity.TAB_INFO_GRAPHICS, ((ViewPager) second.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void textPush_showsTheMessage_okGoesToStartOrToItsList() throws Exception {
        user("device-pu-4");
        // two pushes arrive before the first is tapped: the notification opens the newer one
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        service.onMessageReceived(new RemoteMessage.Builder("kihmarl@fcm.example").addData("body", "Your bill is paid").build());
        service.onMessageReceived(new RemoteMessage.Builder("kihmarl@fcm.example").addData("body", "Your lab results are ready").build());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow unwraps the notification's PendingIntent into the saved Intent, which then
        // starts ViewGcmMessage as a tap on the notification would.
        Intent push = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        ViewGcmMessage shown = Robolectric.buildActivity(ViewGcmMessage.class, push).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your lab results are ready", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        dialog.findViewById(R.id.buttonOk).performClick();
        // OK on a plain text message starts the splash screen and finishes the message screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());

        // A "type" of "picture" sends OK to the tabs screen on TAB_INFO_GRAPHICS.
        Activity picture = Robolectric.buildActivity(ViewGcmMessage.class, new Intent().putExtra("message", "New infographic").putExtra("type", "picture")).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        Intent next = shadowOf(picture).getNextStartedActivity();
        assertEquals(NotifactionTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NotifactionTabsActivity.TAB_INFO_GRAPHICS, next.getIntExtra(NotifactionTabsActivity.EXTRA_TAB, -1));
    }

    @Test
    public void olderNotificationsMenu_opensEachTab() {
        // the older menu has no caller; its rows open the tabs screen on their tab
        TestSupport.device("device-nt-5");
        NotificationListActivity menu = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.lstMenus);
        // The two rows are read right after setup, with no wait.
        assertEquals(2, list.getAdapter().getCount());
        for (int row = 0; row < 2; row++) {
            // performItemClick needs a row view, so each is built from the adapter. The row index,
            // 0 or 1, is also the expected EXTRA_TAB value.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(NotifactionTabsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(row, next.getIntExtra(NotifactionTabsActivity.EXTRA_TAB, -1));
        }
    }
}
