package com.prirarel.pokeskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.prirarel.pokeskins.Activities.MainActivity;
import com.prirarel.pokeskins.Activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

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

        assertTrue(TestSupport.idleUntil(() -> splash.isFinishing()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, AppController.getSavedList_f().size());
        assertEquals("Skin 3", AppController.getSavedList_f().get(2).getName());
        assertEquals("s3.png", AppController.getSavedList_f().get(2).getSeed_No());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
    }
}
