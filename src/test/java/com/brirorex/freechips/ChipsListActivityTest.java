/*
 * Exercises the chips list screen against TestServer's two chips: id 7, unclaimed, and id 8,
 * claimed. Before each test the home screen has to load the chips into the shared
 * MainActivity.chips list, and only then does its chips tile open ChipsListActivity. The tests
 * cover row binding, claiming from a row tap with the interstitial ad in between, the slide menu's
 * icon, swipes and tap-to-close, the mail icon with its no-client fallback, and the reward screen
 * reached from Details. Replies from the server thread reach the app only when the main looper is
 * idled, which idleUntil and the explicit idle calls do.
 */
package com.brirorex.freechips;

import static com.brirorex.freechips.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirorex.freechips.menu.SlideMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChipsListActivityTest {
    /**
     * The exact line TestServer records when the test device claims chip 7.
     */
    static final String CLAIM = "POST /claim chip_id=7&device_id=" + TestServer.DEVICE_ID;

    @Rule
    public TestServer server = new TestServer();
    private ChipsListActivity list;

    /** The home screen loads the chips, and its chips tile opens the list. */
    @Before
    public void openList() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen loads in the background; without this wait the list would open empty.
        idleUntil(() -> MainActivity.chips.size() == 2);
        home.findViewById(R.id.llChips).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChipsListActivity.class.getName(), open.getComponent().getClassName());
        list = Robolectric.buildActivity(ChipsListActivity.class, open).setup().get();
    }

    private View row(int pos) {
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so this works
        // only for laid-out rows.
        return list.recyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheChips() {
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals("5M Chips", text(row(0), R.id.tvChipTitle));
        assertEquals("2026-12-01", text(row(0), R.id.tvChipDate));
        assertEquals("Not claimed", text(row(0), R.id.tvChipStatus));
        assertEquals("Claimed", text(row(1), R.id.tvChipStatus));
    }

    @Test
    public void aRowTapClaimsTheChipAndOpensItsLinkAfterTheAd() throws Exception {
        row(0).performClick();
        // The claim is marked on the shared chip model when the server's reply arrives; the extra
        // idle then runs whatever that reply posted, so the row text, ad log and link can be
        // checked.
        idleUntil(() -> MainActivity.chips.get(0).getIs_claim() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests.contains(CLAIM));
        assertEquals("Claimed", text(row(0), R.id.tvChipStatus));
        assertTrue(ShadowLog.getLogsForTag("ChipsListActivity").stream()
                .anyMatch(log -> log.msg.equals("Interstitial ad displayed.")));
        assertEquals("https://chips.example/7",
                shadowOf(list).getNextStartedActivity().getData().toString());

        // The ad reloaded on dismissal: the next tap shows it again and then opens that link.
        row(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("ChipsListActivity").stream()
                .filter(log -> log.msg.equals("Interstitial ad displayed.")).count());
        assertEquals("https://chips.example/8",
                shadowOf(list).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theMenuIconOpensTheMenuAndShareClosesItToShare() {
        // Child 0 of the menu is the left list, and its second item is the share entry, which
        // counts as not shown while the list is GONE.
        View share = ((ViewGroup) list.menu.getChildAt(0)).getChildAt(1);
        assertFalse(share.isShown());
        list.menuIcon.performClick();
        assertTrue(share.isShown());
        share.performClick();
        assertFalse(share.isShown());
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void swipesOpenTheMenuButNotTheDisabledSideAndATapOnTheContentClosesIt() {
        SlideMenu menu = list.menu;
        View share = ((ViewGroup) menu.getChildAt(0)).getChildAt(1);
        int width = menu.getWidth();
        float y = menu.getHeight() / 2f;
        // A leftward swipe asks for the RIGHT side, which this screen has disabled, so the right
        // list stays hidden.
        swipe(menu, width * 0.8f, width * 0.2f, y);
        assertFalse(menu.getChildAt(1).isShown());
        swipe(menu, width * 0.2f, width * 0.8f, y);
        assertTrue(share.isShown());
        // Lets the open animation finish before the content's scale is read; the content is the
        // menu's third child, after both lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.6f, menu.getChildAt(2).getScaleX(), 0.01f);
        // A still tap. On a frame 1000 pixels wide, the open content is scaled to 0.6 about its
        // centre and moved 500 to the right, so it covers 700 to 1300; a tap at 900 lands on it,
        // is intercepted at ACTION_DOWN and closes the menu.
        swipe(menu, width * 0.9f, width * 0.9f, y);
        assertFalse(share.isShown());
    }

    private static void swipe(View view, float fromX, float toX, float y) {
        long time = SystemClock.uptimeMillis();
        // All three events share one timestamp, and the move jumps straight to toX, which is
        // enough for SlideMenu's slop and direction checks.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void theMailIconStartsTheMailChooserElseAToast() {
        list.mailIcon.performClick();
        Intent mail = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact%40freechips.example?subject=Contact%20-%20WSOP%20Casino%20Chips%20free&body=",
                mail.getData().toString());

        // Makes startActivity throw when nothing resolves the intent, which sends the second click
        // to its toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.mailIcon.performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOpenTheRewardScreenWhoseCopyReportsTheClaim() throws Exception {
        row(0).findViewById(R.id.tvDetails).performClick();
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("5M Chips", reward.titleView.getText().toString());
        assertEquals("2026-12-01", reward.dateView.getText().toString());
        assertEquals("15", reward.claimedView.getText().toString());

        reward.collectView.performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        assertTrue(claim.isShowing());
        claim.findViewById(R.id.btn_copy).performClick();
        assertFalse(claim.isShowing());
        ClipboardManager clipboard = (ClipboardManager) reward.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://chips.example/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The claim request goes out from another thread, so it is awaited rather than asserted at
        // once.
        idleUntil(() -> server.requests.contains(CLAIM));
    }
}
