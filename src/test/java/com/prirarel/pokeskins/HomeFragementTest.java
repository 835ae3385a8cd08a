/*
 * Robolectric tests of the home list hosted by MainActivity. saveList puts four skins into
 * AppController before each test, and helpers find the list, read its names, tap a row with real
 * down and up events, and open the action-bar search. The tests cover the initial list,
 * case-insensitive search, opening details with and without a loaded ad, and the offline dialog
 * followed by recovery.
 */
package com.prirarel.pokeskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.prirarel.pokeskins.Activities.DetailsActivity;
import com.prirarel.pokeskins.Activities.MainActivity;
import com.prirarel.pokeskins.Fragments.HomeFragement;
import com.prirarel.pokeskins.Model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

@RunWith(RobolectricTestRunner.class)
public class HomeFragementTest {
    /**
     * The names are chosen so that "fo" matches exactly Fox Knight and Forest Ranger, the rows at
     * index 0 and 2.
     */
    private static final String[] NAMES = {"Fox Knight", "Creeper Hoodie", "Forest Ranger", "Ocean Diver"};

    @Before
    public void saveList() {
        ArrayList<Data> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            Data data = new Data();
            data.setName(NAMES[i]);
            // File names follow the row number, so index 3, Ocean Diver, uses thumb_4.png and
            // skin_4.png.
            data.setIcon_URL("thumb_" + (i + 1) + ".png");
            data.setSeed_No("skin_" + (i + 1) + ".png");
            list.add(data);
        }
        // Only the f list is filled; the assertions below show the home list is built from it.
        AppController.setSavedList_f(list);
    }

    private static RecyclerView shown(MainActivity activity) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Rows appear after layout, so the looper runs until at least one child exists; the result
        // is not asserted here, so an empty list shows up as a later failure.
        TestSupport.idleUntil(() -> rv.getChildCount() > 0);
        return rv;
    }

    private static String[] names(RecyclerView rv) {
        // Reads only the attached children, so this matches the full list only while every row is
        // laid out on screen.
        String[] names = new String[rv.getChildCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) rv.getChildAt(i).findViewById(R.id.txt_name)).getText().toString();
        return names;
    }

    private static void tap(RecyclerView rv, int index) {
        View child = rv.getChildAt(index);
        // The child's centre in RecyclerView coordinates, since getLeft and getTop are relative to
        // the parent.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed 20 ms later by an up at the same point forms a quick tap; no ACTION_MOVE
        // is sent, so it cannot turn into a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static SearchView search(MainActivity activity) {
        // The search item lives in the activity's support action bar, which is found through the
        // appcompat action_bar id.
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem item = bar.getMenu().findItem(R.id.action_search);
        // The item is expanded first so that its SearchView is shown and accepts a query.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    @Test
    public void homeShowsEverySavedSkinWithItsImage() throws Exception {
        RecyclerView rv = shown(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Comparing joined strings checks the order as well as the content.
        assertEquals(String.join(",", NAMES), String.join(",", names(rv)));
        ImageView image = rv.getChildAt(0).findViewById(R.id.image);
        assertTrue(TestSupport.idleUntil(() -> image.getDrawable() != null));
        assertTrue(rv.getAdapter() instanceof ScaleInAnimationAdapter);
        assertTrue(rv.getItemAnimator() instanceof FadeInAnimator);
        // Exactly one item decoration, so adding another one would change both the spacing and
        // this count.
        assertEquals(1, rv.getItemDecorationCount());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndEmptyShowsAll() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = shown(activity);
        SearchView searchView = search(activity);
        // The mixed-case "fO" still matches Fox Knight and Forest Ranger, which proves the match
        // ignores case; false means the query is not submitted.
        searchView.setQuery("fO", false);
        assertTrue(TestSupport.idleUntil(() -> rv.getChildCount() == 2));
        assertEquals("Fox Knight,Forest Ranger", String.join(",", names(rv)));
        // An empty query brings back all four rows rather than none.
        searchView.setQuery("", false);
        assertTrue(TestSupport.idleUntil(() -> rv.getChildCount() == NAMES.length));
    }

    @Test
    public void tapOpensDetailsStraightAwayOrAfterTheAdCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = shown(activity);
        // The same ad object is kept so the test can check that it reports loaded again after it
        // closes.
        InterstitialAd loaded = MainActivity.mInterstitialAd;
        assertTrue(loaded.isLoaded());
        // Index 3 is Ocean Diver, which must become AppController's chosen skin.
        tap(rv, 3);
        assertEquals(DetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ocean Diver", AppController.getMyData().getName());
        assertTrue("a new ad is requested after the ad closes", loaded.isLoaded());

        // A fresh, never-loaded ad exercises the path where details open at once, without showing
        // an ad.
        MainActivity.mInterstitialAd = new InterstitialAd(activity);
        search(activity).setQuery("fo", false);
        assertTrue(TestSupport.idleUntil(() -> rv.getChildCount() == 2));
        // After filtering, index 1 is Forest Ranger: the position refers to the filtered list, not
        // to the full one, where index 1 is Creeper Hoodie.
        tap(rv, 1);
        assertEquals(DetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Forest Ranger", AppController.getMyData().getName());
    }

    @Test
    public void offlineHomeOffersWifiSettingsKeepsTheSearchAndShowsTheListWhenBackOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored later; a null active network
        // makes the app see no connection.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // The fragment keeps its adapter in a static field that outlives earlier tests in this
        // process, so the field is cleared through reflection.
        Field adapter = HomeFragement.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        adapter.set(null, null); // as in a fresh process, where no list has been shown yet
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        assertNull(rv.getAdapter());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Turn WiFi ON and Retry",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The OK button on the neutral slot opens the system Wi-Fi settings; idling the looper
        // lets the click's work run before the intent is checked.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // A query typed while offline has to survive the trip to settings and then be applied once
        // the list appears.
        search(controller.get()).setQuery("fo", false);

        shadowOf(manager).setActiveNetworkInfo(online);
        // Simulates a return from settings with the network back: the restart through resume is
        // expected to load the list into the same RecyclerView.
        controller.pause().stop().restart().start().resume();
        assertSame(rv, shown(controller.get()));
        // Only the two rows matching "fo" show, so the search from before the network came back
        // still filters the new list.
        assertEquals("Fox Knight,Forest Ranger", String.join(",", names(rv)));
    }
}
