/*
 * Robolectric tests of the details screen against a temporary external-storage folder laid out as
 * games/com.mojang/minecraftpe. chooseSkin runs before each test: it resets the two files and
 * stores a skin choice in AppController, which the activity reads when it is built. One test
 * supplies options.txt and checks the display, the copied bytes, the rewritten option lines and
 * the toast; the other omits options.txt and checks that nothing is written.
 */
package com.prirarel.pokeskins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarel.pokeskins.Activities.DetailsActivity;
import com.prirarel.pokeskins.Model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    /** One folder for the whole run: MinecraftConfigUtils reads its path once. */
    private static Path storage;
    /**
     * Recomputed before each test, but always the same path, because storage is created only once.
     */
    private Path minecraft;

    @Before
    public void chooseSkin() throws IOException {
        if (storage == null)
            storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        minecraft = storage.resolve("games/com.mojang/minecraftpe");
        Files.createDirectories(minecraft);
        // Deleting both files gives each test a clean start; otherwise files left by the first
        // test would make the second one see a configured game.
        Files.deleteIfExists(minecraft.resolve("options.txt"));
        Files.deleteIfExists(minecraft.resolve("custom.png"));
        // Only name, icon and seed are set; id stays null because DetailsActivity never reads it.
        Data data = new Data();
        data.setName("Ocean Diver");
        data.setIcon_URL("thumb_5.png");
        data.setSeed_No("skin_5.png");
        AppController.setMyData(data);
    }

    @Test
    public void showsTheSkinAndApplyWritesCustomPngAndSwitchesOptions() throws Exception {
        // The mixed-case keys check that the switch recognises Game_SkinTypeFull and
        // GAME_LASTCUSTOMSKINNEW regardless of case and writes them back in lower case with
        // Standard_Custom. The other lines must keep their text and order.
        Files.write(minecraft.resolve("options.txt"), Arrays.asList(
                "mp_username:Steve", "Game_SkinTypeFull:Standard_Steve", "gfx_fancygraphics:1",
                "GAME_LASTCUSTOMSKINNEW:Standard_Alex"));
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        assertEquals("Ocean Diver", ((TextView) details.findViewById(R.id.txt_name)).getText().toString());
        ImageView image = details.findViewById(R.id.image);
        // Picasso loads asynchronously, so the test waits through TestSupport.idleUntil until the
        // drawable arrives.
        assertTrue(TestSupport.idleUntil(() -> image.getDrawable() != null));

        Button apply = details.findViewById(R.id.btn_apply);
        assertEquals("Apply", apply.getText().toString());
        apply.performClick();
        // Read straight after performClick, so the whole apply, including the options rewrite, has
        // to finish within the click.
        List<String> options = Files.readAllLines(minecraft.resolve("options.txt"));
        assertEquals(Arrays.asList("mp_username:Steve", "game_skintypefull:Standard_Custom",
                "gfx_fancygraphics:1", "game_lastcustomskinnew:Standard_Custom"), options);
        try (InputStream skin = RuntimeEnvironment.getApplication().getAssets().open("images/skin_5.png")) {
            // A 4096-byte buffer and a single read expect the asset to fit and arrive in one call;
            // copyOf trims the buffer to the count read, so a 1200-byte asset gives a 1200-byte
            // array.
            byte[] expected = new byte[4096];
            expected = Arrays.copyOf(expected, skin.read(expected));
            assertArrayEquals(expected, Files.readAllBytes(minecraft.resolve("custom.png")));
        }
        // The success toast shows that the IOException branch did not run.
        assertEquals(details.getString(R.string.applied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutOptionsNothingIsWritten() {
        // chooseSkin deleted options.txt, so the click takes the early return in applySkin.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        details.findViewById(R.id.btn_apply).performClick();
        assertFalse(Files.exists(minecraft.resolve("custom.png")));
        assertFalse(Files.exists(minecraft.resolve("options.txt")));
        assertEquals(details.getString(R.string.no_minecraft), ShadowToast.getTextOfLatestToast());
    }
}
