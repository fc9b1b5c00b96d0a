/*
 * Checks the home screen against TestServer: loading the chips on start, a server error, a missing
 * network, and the share, rate and more-apps tiles. The TestServer rule starts every test with an
 * empty MainActivity.chips and the test device id.
 */
package com.brirorex.freechips;

import static com.brirorex.freechips.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestServer server = new TestServer();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startLoadsTheChipsAndLogsTheSubscription() throws Exception {
        start();
        idleUntil(() -> MainActivity.chips.size() == 2);
        assertEquals("GET /chips?device_id=" + TestServer.DEVICE_ID, server.requests.get(0));
        assertEquals("5M Chips", MainActivity.chips.get(0).getTitle());
        // The loading dialog shown for the request is closed once the reply has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Subscribe", ShadowLog.getLogsForTag("subscribestatus").get(0).msg);
    }

    @Test
    public void aServerErrorLeavesTheListEmptyAndTheChipsTileLoadsAgain() throws Exception {
        // The server thread reads this for each request, so the first load fails with a 500.
        server.status = 500;
        MainActivity home = start();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something want wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.chips.isEmpty());

        server.status = 200;
        home.findViewById(R.id.llChips).performClick();
        idleUntil(() -> MainActivity.chips.size() == 2);
        // With no chips loaded, the tile reloads instead of opening the list: two requests in all,
        // and no activity started.
        assertEquals(2, server.requests.size());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheDialogShowsAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the screen shows its no-connection dialog and never sends the
        // chips request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet Connection", ((TextView) dialog.findViewById(
                androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void shareTileOffersTheStoreLink() {
        MainActivity home = start();
        home.findViewById(R.id.llScore).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Checks only that the shared text contains the store link for this app id, not the rest
        // of the message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.brirorex.freechips"));
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreElseTheWeb() {
        MainActivity home = start();
        home.findViewById(R.id.llRateus).performClick();
        // While resolution isn't checked, any intent starts, so the first choice, a market: URI,
        // is what gets recorded.
        assertEquals("market://details?id=com.brirorex.freechips", nextUri(home));
        home.findViewById(R.id.llmoreapp).performClick();
        assertEquals("market://search?q=pub:Example+Developer", nextUri(home));

        // No store app: only a browser takes these links.
        String rateWeb = "http://play.google.com/store/apps/details?id=com.brirorex.freechips";
        String developerWeb = "https://play.google.com/store/apps/developer?id=Example+Developer";
        // Registers a browser for the two web URLs only; they have to match the screen's links
        // exactly, including their http and https schemes.
        for (String web : new String[] {rateWeb, developerWeb}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }
        // With resolution checked, the market: intents find no activity, so the screen falls back
        // to the web links.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.llRateus).performClick();
        assertEquals(rateWeb, nextUri(home));
        home.findViewById(R.id.llmoreapp).performClick();
        assertEquals(developerWeb, nextUri(home));
    }

    static String nextUri(android.app.Activity activity) {
        // Throws when no activity was started since the last read, because getNextStartedActivity
        // then returns null.
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }
}
