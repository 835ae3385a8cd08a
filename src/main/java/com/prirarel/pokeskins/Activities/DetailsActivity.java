/*
 * Displays the chosen skin's name and thumbnail, and on the apply button copies that skin's asset
 * file into the folder that MinecraftConfigUtils points at. onCreate reads the shared choice from
 * AppController once. applySkin later reuses that same Data for the copy, so the screen acts on
 * whatever skin was chosen before it started.
 */
package com.prirarel.pokeskins.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirarel.pokeskins.AppController;
import com.prirarel.pokeskins.Model.Data;
import com.prirarel.pokeskins.R;
import com.prirarel.pokeskins.Utills.MinecraftConfigUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the skin chosen in the home list (AppController.getMyData) and applies it to Minecraft PE:
 * the skin becomes custom.png beside options.txt, which MinecraftConfigUtils switches to it.
 */
public class DetailsActivity extends AppCompatActivity {

    /**
     * Captured once in onCreate and read again by applySkin, so a later change to AppController's
     * choice does not affect a screen that is already open.
     */
    private Data mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        mData = AppController.getMyData();
        ((TextView) findViewById(R.id.txt_name)).setText(mData.getName());
        // The thumbnail is an app asset that Picasso loads through the android_asset file URL;
        // icon_URL is only a file name under assets/images, not a web address.
        Picasso.with(this).load("file:///android_asset/images/" + mData.getIcon_URL())
                .into((ImageView) findViewById(R.id.image));
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySkin();
            }
        });
    }

    private void applySkin() {
        // Without a known options file there is no folder to write into, so the user gets a
        // message and no file is created.
        if (!MinecraftConfigUtils.isConfigured()) {
            Toast.makeText(this, R.string.no_minecraft, Toast.LENGTH_LONG).show();
            return;
        }
        // The skin is written into the same folder as optionsFile; FileOutputStream truncates any
        // existing custom.png, so the newest apply always replaces the previous one.
        File skin = new File(MinecraftConfigUtils.optionsFile.getParentFile(), "custom.png");
        // try-with-resources closes both streams even when the copy throws, so the file handle is
        // released before the error toast.
        try (InputStream in = getAssets().open("images/" + mData.getSeed_No());
             OutputStream out = new FileOutputStream(skin)) {
            byte[] buffer = new byte[8192];
            // The skin is copied in 8 KB chunks; read returns -1 at the end of the stream, which
            // ends the loop, and only the n bytes actually read are written.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            Toast.makeText(this, R.string.applied, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("DetailsActivity", "custom.png", e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
