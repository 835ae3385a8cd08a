/*
 * Hosts HomeFragement in R.id.container and keeps a static interstitial-ad slot that the fragment
 * fills and reads when a row is tapped.
 */
package com.prirarel.pokeskins.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.prirarel.pokeskins.Fragments.CallbackListener;
import com.prirarel.pokeskins.Fragments.HomeFragement;
import com.prirarel.pokeskins.R;

/**
 * The home screen: hosts HomeFragement, whose search sits in this activity's action bar.
 */
public class MainActivity extends AppCompatActivity implements CallbackListener {

    /** Set by HomeFragement.initadmob; shown before the details screen opens. */
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the FragmentManager restores the existing
        // fragment, and adding another one would stack two home lists.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragement()).commit();
    }

    /**
     * Empty: the activity implements CallbackListener but does nothing when it is called.
     */
    @Override
    public void callback() {
    }
}
