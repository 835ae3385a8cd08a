/*
 * Fetches the skin list and then opens the main screen. onCreate checks connectivity and, if there
 * is a network, posts a 20-second timeout, shows the progress bar and queues a Volley request for
 * a JSON array. The response listener parses each element into a Data object, publishes the lists
 * through AppController's static setters, cancels the timeout and, 100 ms later, starts
 * MainActivity and finishes. If there is no network or the timeout fires, a dialog sends the user
 * to Wi-Fi settings and sets the settings flag, which onRestart uses to retry once the user comes
 * back. A separate path reads a text file from external storage and picks the status value that
 * AppController stores.
 */
package com.prirarel.pokeskins.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.prirarel.pokeskins.AppController;
import com.prirarel.pokeskins.Model.Data;
import com.prirarel.pokeskins.R;
import com.prirarel.pokeskins.Utills.SimpleUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {



    /**
     * Shown and hidden together with mProgressBar by the two progress methods.
     */
    TextView txtProgress;
    private Context mContext;

    /**
     * The pending network timeout built by initcounter. The lifecycle methods pass it to
     * removeCallbacks.
     */
    Runnable counter;
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private View mContentView;

    /**
     * Delay in milliseconds between a successful parse and the start of MainActivity.
     */
    private static int SPLASH_TIME_OUT = 100;
    private String TAG = "Splassh";
    private ProgressBar mProgressBar;
    private String jsonResponse;
    /**
     * These lists are static, so they outlive this activity instance. Each response replaces
     * mlist_f with a new list.
     */
    private static ArrayList<Data> mlist_f;
    private static ArrayList<Data> mlist_p;
    private static ArrayList<Data> mlist_h;
    /**
     * Loaded in initRequiredFields and applied to the dialog text and button, so showDialog needs
     * initRequiredFields to have run first.
     */
    private Typeface tf;
    private Handler handler;
    /**
     * Set when the user taps OK in the network dialog and leaves for Wi-Fi settings. onRestart
     * retries only while it is true.
     */
    private boolean settings= false;
    private boolean moved=false;
    private boolean isstoped=false;
    /**
     * Read by the timeout runnable before it shows the dialog. onResume clears it.
     */
    private boolean ispaused=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must run before the online branch, because initcounter uses handler, showprogressdialog
        // uses mProgressBar and showDialog uses tf.
        initRequiredFields();


        // check for internet Access
        if(isOnline()) {
            // The timeout is posted before the request is queued, so a request that never answers
            // still ends in the network dialog after 20 seconds.
            initcounter();
            showprogressdialog();
            makeJsonArrayRequest();

        }
        else
            showDialog("NetWork Problem! Please turn on Wifi & Retry!","OK");

// The immersive-sticky flags hide the status and navigation bars, and a swipe brings them back
// only for a moment. onRestart sets the same flags again when the user returns from settings.
mContentView = findViewById(R.id.fullscreen_content);
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }


    public void initRequiredFields(){

        // HomeFragement reads this value back through getmStatus2 when it builds its MainAdapter.
        AppController.setmStatus2(getString(R.string.action1));
        txtProgress=findViewById(R.id.txtpb);
        tf= Typeface.createFromAsset(getAssets(), "fonts/Minecraftia.ttf");
        mContext=SplashActivity.this;


        handler= new Handler();
        mProgressBar=findViewById(R.id.pgbr);

        mProgressBar.setIndeterminate(false);
    }


    public void showprogressdialog(){


        // Because of this guard, a second call does nothing. isShown is also false while any
        // ancestor view is hidden, and in that case the bar is made visible anyway.
        if(!mProgressBar.isShown()){


            mProgressBar.setVisibility(View.VISIBLE);
            txtProgress.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();
            mProgressBar.setEnabled(true);
        }
    }
    public void hideProgressdialog(){

        // The mirror of showprogressdialog: it acts only when the bar is currently on screen.
        if(mProgressBar.isShown()){

            mProgressBar.setEnabled(false);
            mProgressBar.setVisibility(View.GONE);
            txtProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a timeout, as long as the 20000 ms request timeout, that shows the network dialog
     * unless ispaused is true. A response that opens the main screen, onPause, onStop and
     * onBackPressed remove it. Each call builds a new Runnable, so only the latest one posted can
     * be removed.
     */
    public  void  initcounter()

    {

         counter=new Runnable() {
            @Override
            public void run() {

                          if(!ispaused)
                              showDialog("NetWork Problem! Please turn on Wifi & Retry!","OK");

            }
        };
        handler.postDelayed(counter, 20000);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag on resume lets a later timeout show the network dialog again.
        ispaused=false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only a return from the Wi-Fi settings screen opened by the dialog sets this flag, so
        // other restarts, such as coming back from the home screen, skip the retry.
        if(settings)
        {if(mContentView!=null)
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            if(isOnline()){
                // The flag is cleared only when the device is online. If it is still offline,
                // settings stays true, so the next return from settings checks again. The progress
                // bar is not shown again on this path.
                settings=false; initcounter(); makeJsonArrayRequest();}
            else
                showDialog("NetWork Problem! Please turn on Wifi & Retry!","OK");
        }

    }

    @Override
    public void onBackPressed() {
        // Cancels the timeout so the network dialog cannot appear after the user has left the
        // splash screen.
        handler.removeCallbacks(counter);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

            // Cancels the timeout while the activity is paused. The user may be in Wi-Fi settings
            // at this point, and onRestart posts a fresh timeout.
            handler.removeCallbacks(counter);

    }
    @Override
    protected void onStop() {
        handler.removeCallbacks(counter);
        super.onStop();

    }
    private void makeJsonArrayRequest() {




        // A GET request for AppController.URLJSONARRAY. Volley delivers both listeners on the main
        // thread, which is why they can touch views and the handler directly.
        JsonArrayRequest req = new JsonArrayRequest(AppController.URLJSONARRAY,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray responses) {
                        Log.d(TAG, responses.toString());

                        try {

                            // Parsing json array response
                            // loop through each json object

                            mlist_f=new ArrayList<>();

                            jsonResponse = "";
                            // Reads every element of the array.
                            for (int i = 0; i < responses.length(); i++) {


                                // getString throws JSONException when a key is missing, which ends
                                // the loop, but the items parsed before it stay in mlist_f. For
                                // example, if the third of ten elements lacks "-name", two items
                                // are kept and the screen still moves on.
                                JSONObject response = (JSONObject) responses.get(i);

                               Data mdata=new Data();
                                // The keys carry a leading hyphen exactly as the response spells
                                // them. All four values are stored as strings.
                                mdata.setId(response.getString("-id"));
                                mdata.setName(response.getString("-name"));
                               mdata.setIcon_URL(response.getString("-thumb"));
                                   mdata.setSeed_No(response.getString("-skin"));




                                mlist_f.add(mdata);




                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        // Navigation happens only with a non-empty list. With an empty array or a
                        // failure on the first element, nothing happens here and
                        // the timeout dialog is left to react.
                        if((mlist_f!=null && mlist_f.size()>0)||(mlist_p!=null && mlist_p.size()>0)) {

                            // HomeFragement reads the list back with getSavedList_f when it builds
                            // its list. mlist_p and mlist_h are passed on as they stand.
                            AppController.setSavedList_f(mlist_f);
                            AppController.setSavedList_p(mlist_p);
                            AppController.setSavedList_h(mlist_h);
                            // Removed before navigating, so the 20-second dialog cannot open on
                            // top of the next screen.
                            handler.removeCallbacks(counter);
                            // The handler is created on the main thread, so the runnable runs
                            // there after SPLASH_TIME_OUT, which is 100 ms.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    hideProgressdialog();
                                    moved=true;
                                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(i);

                                    // Finishing takes the splash screen off the back stack, so
                                    // Back from MainActivity does not return here.
                                    finish();
                                }

                            }, SPLASH_TIME_OUT);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            VolleyLog.d(TAG, "Error: " + error.getMessage());
                // The timeout is left posted here, so after a failure the network dialog still
                // appears when the 20 seconds run out.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();

            }
        });

        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the request queue shared through AppController's singleton.
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * The same flow as makeJsonArrayRequest, but it reads unhyphenated keys and skips the first
     * two elements of the array.
     */
    private void makeJsonArrayRequest2() {




        JsonArrayRequest req = new JsonArrayRequest(AppController.URLJSONARRAY,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray responses) {
                        Log.d(TAG, responses.toString());

                        try {

                            // Parsing json array response
                            // loop through each json object

                            mlist_f=new ArrayList<>();

                            jsonResponse = "";
                            // The bound is length minus 2 and the index read is i + 2. With 5
                            // elements, i runs from 0 to 2 and reads elements 2, 3 and 4. With
                            // fewer than 3 elements the loop does not run.
                            for (int i = 0; i < responses.length()-2; i++) {


                                JSONObject response = (JSONObject) responses.get(i+2);

                                Data mdata=new Data();
                                mdata.setId(response.getString("id"));
                                mdata.setName(response.getString("name"));
                                // The "likes" value goes into the icon URL and "downloads" into
                                // the seed number, as the setters are named.
                                if(response.getString("likes")!=null)
                                mdata.setIcon_URL(response.getString("likes"));
                                else
                                    mdata.setIcon_URL("");
                                if((response.getString("downloads"))!=null)
                                mdata.setSeed_No(response.getString("downloads"));
                                else
                                    mdata.setSeed_No("");



                                mlist_f.add(mdata);




                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        if((mlist_f!=null && mlist_f.size()>0)||(mlist_p!=null && mlist_p.size()>0)) {

                            AppController.setSavedList_f(mlist_f);
                            AppController.setSavedList_p(mlist_p);
                            AppController.setSavedList_h(mlist_h);
                            handler.removeCallbacks(counter);
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    hideProgressdialog();
                                    moved=true;
                                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(i);

                                    finish();
                                }

                            }, SPLASH_TIME_OUT);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }



    /**
     * Builds a custom Dialog from dialog_layout, with both the text and the button in the asset
     * font. The button title is also its action: "GO" opens a store listing, "OK" opens Wi-Fi
     * settings, and any other title only dismisses the dialog.
     */
    public void showDialog(String msg, final String button_title) {


        final Dialog alertDialog = new Dialog(SplashActivity.this);
        alertDialog.setContentView(R.layout.dialog_layout);
        TextView textDialog = alertDialog.findViewById(R.id.txt_dialogmsg);
        Button btnDialog = alertDialog.findViewById(R.id.btn_dialog);
        textDialog.setTypeface(tf);
        textDialog.setText(msg);
        btnDialog.setTypeface(tf);
        btnDialog.setText(button_title);

        // Setting OK Button
        btnDialog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // equalsIgnoreCase makes the match case-insensitive, so "ok" triggers the same
                // branch as "OK".
                if(button_title.equalsIgnoreCase("GO"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens a market: URI for one app listing with ACTION_VIEW.
                    intent.setData(Uri.parse("market://details?id=net.zhuoweizhang.mcpelauncher&hl=en"));
                    startActivity(intent);
                }
                else if(button_title.equalsIgnoreCase("OK"))
                {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    // The flag is set after the settings screen starts. onRestart reads it when
                    // the user comes back to this activity.
                    settings=true;
                }

                alertDialog.dismiss();
            }

        });
        alertDialog.show();

    }

    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // True only when there is an active network that is both connected and available. With no
        // active network, such as in airplane mode, netInfo is null and the method returns false.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    public void buttonClicked() {

        // Passes the file text from showdata through SimpleUtils.d and compares the result,
        // ignoring case, with the "show" string resource followed by SimpleUtils.generate(). A
        // match stores action1 in AppController.setStatus, and anything else stores action2.
        if (SimpleUtils.d(showdata()).equalsIgnoreCase(mContext.getResources().getString(R.string.show)+SimpleUtils.generate()))
            AppController.setStatus(getString(R.string.action1));
        else
            AppController.setStatus(getString(R.string.action2));
    }

    public String showdata() {
        // The path is built as the external storage root, then "/dataa/", then the "show" string
        // resource, then ".txt".
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dataa/"+ getString(R.string.show) + ".txt";

        String contents = "";
        try {

           File file = new File(fullPath);
            // The buffer is sized from the file length, cast to int. A missing file makes
            // FileInputStream throw, and the catch below handles it.
            int size = (int) file.length();
             byte[] bytes = new byte[size];
            FileInputStream in = new FileInputStream(file);
            try {
                in.read(bytes);
            } finally {
                in.close();
            }
             // The bytes are decoded with the platform default charset.
             contents = new String(bytes);
            in.close();
        } catch (Exception e) {
            Log.e("getExternalStorage()", e.getMessage());
        }
        return contents;
    }
}
