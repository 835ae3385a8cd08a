/*
 * Robolectric tests of the launch screen, which downloads a JSON array of skins, stores them in
 * AppController and opens MainActivity, or shows a dialog or toast when offline, on error or after
 * a timeout. Each test starts a local HTTP server through TestSupport.serve with a status and body
 * and stops it afterwards. Connectivity is switched through the manager's shadow, and other tests
 * drive the custom dialog's button and the unlock check directly.
 */
package com.prirarel.pokeskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarel.pokeskins.Activities.MainActivity;
import com.prirarel.pokeskins.Activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Null in tests that start no server, which is why stopServer checks it first.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    /**
     * Builds one JSON entry with the keys -id, -name, -thumb and -skin; for n = 3 the name is
     * "Skin 3" and the skin file is s3.png.
     */
    static String entry(int n) {
        return "{\"-id\":\"" + n + "\",\"-name\":\"Skin " + n + "\",\"-thumb\":\"t" + n + ".png\",\"-skin\":\"s" + n + ".png\"}";
    }

    @Test
    public void launchShowsProgressThenStoresEveryEntryAndOpensMain() throws Exception {
        server = TestSupport.serve(200, "[" + entry(1) + "," + entry(2) + "," + entry(3) + "]");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View bar = splash.findViewById(R.id.pgbr), text = splash.findViewById(R.id.txtpb);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());

        // A finishing splash is the sign that the list arrived and MainActivity was started.
        assertTrue(TestSupport.idleUntil(() -> splash.isFinishing()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, AppController.getSavedList_f().size());
        assertEquals("Skin 3", AppController.getSavedList_f().get(2).getName());
        // The -skin value becomes seed_No, just as -name becomes name.
        assertEquals("s3.png", AppController.getSavedList_f().get(2).getSeed_No());
        // The progress bar and its text are hidden once the request completes.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
    }

    private static final String NETWORK_PROBLEM = "NetWork Problem! Please turn on Wifi & Retry!";

    private static void setOnline(boolean online, NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is what the app reads as offline; passing the saved info
        // turns the connection back on.
        shadowOf(manager).setActiveNetworkInfo(online ? info : null);
    }

    /**
     * Returns the clicked dialog so that callers can tell one dialog instance from the next.
     */
    private static Dialog clickDialogButton(String message, String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.txt_dialogmsg)).getText().toString());
        Button button = dialog.findViewById(R.id.btn_dialog);
        assertEquals(title, button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void offlineDialogOpensWifiSettingsAndRetriesOnRestart() throws Exception {
        // The default network info is saved before going offline so that it can be restored later.
        NetworkInfo online = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        server = TestSupport.serve(200, "[" + entry(1) + "]");
        setOnline(false, online);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Dialog first = ShadowDialog.getLatestDialog();
        // A message typeface that differs from a plain TextView's default shows that a custom font
        // is applied.
        assertNotEquals(new TextView(splash).getTypeface(),
                ((TextView) first.findViewById(R.id.txt_dialogmsg)).getTypeface());
        clickDialogButton(NETWORK_PROBLEM, "OK");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        // Coming back from settings repeats the connectivity check, so a new dialog instance
        // appears while the app is still offline.
        controller.pause().stop().restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog() != first);
        clickDialogButton(NETWORK_PROBLEM, "OK");
        // Consumes the second settings intent so that the later check sees only the MainActivity
        // start.
        shadowOf(splash).getNextStartedActivity();

        setOnline(true, online);
        controller.pause().stop().restart().start().resume();
        assertTrue(TestSupport.idleUntil(() -> splash.isFinishing()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryMissingAKeyShowsErrorAndKeepsTheEntriesBefore() throws Exception {
        // The second entry has only -id, so parsing stops there: entry 3 is never stored, and a
        // toast starting with "Error: " reports the failure while the splash still finishes.
        server = TestSupport.serve(200, "[" + entry(1) + ",{\"-id\":\"2\"}," + entry(3) + "]");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> splash.isFinishing()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertEquals(1, AppController.getSavedList_f().size());
        assertEquals("Skin 1", AppController.getSavedList_f().get(0).getName());
    }

    @Test
    public void emptyListStaysAndTheTimeoutShowsTheDialogUnlessPaused() throws Exception {
        // An empty array leaves the splash waiting, and no activity is started.
        server = TestSupport.serve(200, "[]");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the clock 15 seconds reaches the timeout, which shows the offline dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertNull(shadowOf(splash).getNextStartedActivity());
        clickDialogButton(NETWORK_PROBLEM, "OK");

        // Clears the first half's dialog so that getLatestDialog reflects only the paused
        // activity.
        ShadowDialog.reset();
        ActivityController<SplashActivity> paused = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        // The paused splash is advanced 21 seconds, yet no dialog appears and it does not finish,
        // so the timeout is skipped while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(paused.get().isFinishing());
    }

    @Test
    public void serverErrorShowsAToastAndStays() throws Exception {
        // A 500 with an empty body ends in an error toast; the extra second of idling shows that
        // no delayed navigation follows.
        server = TestSupport.serve(500, "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void dialogButtonGoOpensTheStorePageAndOtherTitlesOnlyDismiss() throws Exception {
        // Offline, so no download interferes with the dialogs that are shown by hand.
        setOnline(false, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The button title decides the action: "GO" opens a market details link, and any other
        // title only dismisses the dialog.
        splash.showDialog("Get the launcher", "GO");
        clickDialogButton("Get the launcher", "GO");
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));

        splash.showDialog("Later", "Cancel");
        clickDialogButton("Later", "Cancel");
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unlockCheckStaysLockedWithoutOrWithAWrongFile() throws Exception {
        setOnline(false, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // status has no getter, so reflection resets and reads the static field around each call.
        java.lang.reflect.Field status = AppController.class.getDeclaredField("status");
        status.setAccessible(true);
        String locked = splash.getString(R.string.action2);

        // First case: there is no key file on external storage.
        status.set(null, null);
        splash.buttonClicked();
        assertEquals(locked, status.get(null));

        // The key file is dataa/<R.string.show>.txt under external storage; here it holds the
        // wrong text.
        File file = new File(Environment.getExternalStorageDirectory(), "dataa/" + splash.getString(R.string.show) + ".txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "not the key".getBytes());
        // showdata returns the file's contents unchanged.
        assertEquals("not the key", splash.showdata());
        status.set(null, null);
        splash.buttonClicked();
        // Both cases leave status at the locked text from R.string.action2.
        assertEquals(locked, status.get(null));
    }
}
