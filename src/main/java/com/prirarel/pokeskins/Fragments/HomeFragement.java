/*
 * Shows the skin list that SplashActivity saved in AppController, in a RecyclerView wrapped by a
 * scale-in animation adapter. Tapping an item shows the shared interstitial ad if one is loaded,
 * and DetailsActivity opens when the ad closes; otherwise DetailsActivity opens at once. The
 * search action filters the saved list by name and hands the result to the static adapter. With no
 * network, a dialog sends the user to Wi-Fi settings, and onResume rebuilds the list when they
 * return. The hosting activity must implement CallbackListener.
 */
package com.prirarel.pokeskins.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirarel.pokeskins.Activities.DetailsActivity;
import com.prirarel.pokeskins.Activities.MainActivity;
import com.prirarel.pokeskins.AppController;
import com.prirarel.pokeskins.Common.MarginDecoration;
import com.prirarel.pokeskins.Common.RecyclerItemClickListener;
import com.prirarel.pokeskins.Model.Data;
import com.prirarel.pokeskins.R;
import com.prirarel.pokeskins.adapters.MainAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class HomeFragement extends Fragment implements RecyclerItemClickListener.OnItemClickListener, AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener {


    private static String TAG = MainActivity.class.getSimpleName();
    private Button btnMakeObjectRequest, btnMakeArrayRequest;
    private TextView txtResponse;
    protected Handler handler;
    Activity mactivity;
    MainActivity ma;
    FragmentManager manager;
    // Progress dialog
    private ProgressDialog pDialog;
    ProgressDialog progressDialog;

    public static String nextPageToken = null;
    int counter=0;
    // String JSON response from server
    private String jsonResponse;

    // url to make request
    private String urlJsonObj;
    private String urlJsonArry = "https://s3-eu-west-1.amazonaws.com/example-bucket/data.json.txt";

    /**
     * This field is static because the nested enum Type is implicitly static and can reach only
     * static members when it builds the adapter. It holds the filtered list while a search is
     * active.
     */
    private static ArrayList<Data> mlist;

    private View view;

    // RecyclerView variables
    private RecyclerView recyclerView;
    static   int lastFirstVisiblePosition = 0;
    /**
     * Set inside the Type constants and read by onQueryTextChange. It is static for the same
     * reason as mlist.
     */
    private static MainAdapter adapter;

    //Network variables
    public static final int GETRequest = 1;
    public static final int POSTRequest = 2;

    // Holds the current total number of pages
    public static int totalpages = 0;


    static int count = 0;
    private static int height = 0;
    MainActivity mActivity = new MainActivity();

    CallbackListener mcallback;
    /**
     * retry1 is static, so it survives the fragment being recreated while the user is in Wi-Fi
     * settings.
     */
    private static boolean retry=false,retry1=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ad loads before the view exists. mlist must be assigned before initList runs,
        // because Type.get passes mlist to the new adapter.
        initadmob();
        mactivity=getActivity();
        handler = new Handler();
        mlist = AppController.getSavedList_f();
        view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.rv);
        MarginDecoration marginDecoration = new MarginDecoration(getActivity().getApplicationContext());
        recyclerView.addItemDecoration(marginDecoration);
        recyclerView.setHasFixedSize(true);
        // Progress dialog
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        initList();
        return view;
    }

    /**
     * When offline, only the dialog shows. Its button sets retry1, and onResume calls this method
     * again.
     */
    public   void initList()
    {if(isOnline())
        initRecyclerView();
    else
    {
        showDialog("Turn WiFi ON and Retry","OK");
    }
    }
    /**
     * Loads a fresh request into the shared interstitial, so a later tap can find isLoaded true
     * again.
     */
    public static void reloadAd(){

        AdRequest adRequest=new AdRequest.Builder().build();
        MainActivity.mInterstitialAd.loadAd(adRequest);

    }
    /**
     * The tapped position, written in onItemClick just before the ad shows and read in onAdClosed.
     */
    private int skinPosition;
    public void initadmob(){
        // Each onCreateView replaces the static MainActivity.mInterstitialAd, and the listener
        // below is attached to the new instance.
        MainActivity.mInterstitialAd = new InterstitialAd(getActivity().getApplicationContext());
        // set the ad unit ID
        MainActivity.mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest=new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        MainActivity.mInterstitialAd.loadAd(adRequest);

        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int error){


            }

            @Override
            public void onAdLeftApplication(){


            }

            @Override
            public void onAdOpened() {


            }

            @Override
            public void onAdClosed() {

                reloadAd();
                // skinPosition was recorded in onItemClick just before show(), so the details open
                // for the item that was tapped.
                AppController.setMyData(mlist.get(skinPosition));
                // mlist is the filtered list while a search is active, which matches the positions
                // the adapter shows.
                startActivity(new Intent(getActivity().getApplicationContext(), DetailsActivity.class));


            }

        });

    }
    /**
     * The title is only the button label. Whatever it says, a tap sets retry1 and opens Wi-Fi
     * settings.
     */
    public void showDialog(String msg, final String button_title) {


        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();


        // Setting Dialog Message
        alertDialog.setMessage(msg);




        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Set before leaving, so onResume reruns initList when the user comes back.
                retry1=true;
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }

        });
        alertDialog.show();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mcallback=null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            // A host that does not implement CallbackListener fails at attach time with its own
            // name in the message. onDetach clears the reference.
            mcallback=(CallbackListener)context;
        }catch(ClassCastException e){
            throw new ClassCastException(context.toString()+" must implement CallbackListener");
        }
    }

    public void initRecyclerView() {
        // FadeInAnimator animates item changes. setFirstOnly(true) animates each item only the
        // first time it appears, not when it scrolls back into view. The overshoot tension is 0.5
        // over 500 ms.
        recyclerView.setItemAnimator(new FadeInAnimator());

        // get() also sets the static adapter that onQueryTextChange filters through.
        AnimationAdapter animationAdapter = Type.ScaleIn.get(getActivity().getApplicationContext());
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
        recyclerView.setAdapter(animationAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // The ad path defers navigation to onAdClosed. Without a loaded ad, details open
                // at once for the same item.
                if(MainActivity.mInterstitialAd.isLoaded()) {
                    skinPosition=position;
                    MainActivity.mInterstitialAd.show();
                }
                else {
                    AppController.setMyData(mlist.get(position));
                    startActivity(new Intent(getActivity().getApplicationContext(), DetailsActivity.class));
                }
                }



        }));
    }


    @Override
    public void onResume() {
        super.onResume();
        // retry1 is true only after the offline dialog sent the user to settings, so ordinary
        // resumes leave the list alone.
        if(retry1)
        {
            retry1=false;
            initList();
        }
    }

    private void showpDialog() {
        // Each helper checks the current state first, so repeated calls neither show the dialog
        // twice nor dismiss it twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }




    /**
     * Left empty because taps are handled by the anonymous listener registered in
     * initRecyclerView.
     */
    @Override
    public void onItemClick(View view, int position) {

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_main3, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(item);
        // Typing in the search field calls onQueryTextChange on this fragment.
        searchView.setOnQueryTextListener(this);


        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Both callbacks return true, which lets the search view expand and collapse
                // normally.
                return true;  // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;  // Return true to collapse action view
            }

        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu is never called and the search
        // action never appears.
        setHasOptionsMenu(true);
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the full saved list rather than the current mlist, so widening the query brings
        // items back. adapter exists only after initRecyclerView has run; until then the filtered
        // mlist is what it will show.
        mlist = filter(AppController.getSavedList_f(), newText);
        if (adapter != null)
            adapter.setFilter(mlist);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves the submit action to the SearchView's default handling, because
        // filtering already happens on each change.
        return false;
    }

    /**
     * Matches any name that contains the query as a substring, ignoring case, and keeps the input
     * order. For example, the query "Cap" becomes "cap" and matches "Red Cap" and "capybara" but
     * not "Hat".
     */
    private ArrayList<Data> filter(List<Data> models, String query) {
        query = query.toLowerCase();

        final ArrayList<Data> filteredModelList = new ArrayList<>();
        for (Data model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    /**
     * Each constant builds a new MainAdapter over the current mlist and status, stores it in the
     * static adapter, and returns it wrapped in a different entry animation. initRecyclerView uses
     * ScaleIn.
     */
    enum Type {
        AlphaIn {
            @Override
            public AnimationAdapter get(Context context) {
                adapter = new MainAdapter(context, mlist, AppController.getmStatus2());
                return new AlphaInAnimationAdapter(adapter);
            }
        },
        ScaleIn {
            @Override
            public AnimationAdapter get(Context context) {
                adapter = new MainAdapter(context, mlist, AppController.getmStatus2());
                return new ScaleInAnimationAdapter(adapter);
            }
        },
        SlideInBottom {
            @Override
            public AnimationAdapter get(Context context) {
                adapter = new MainAdapter(context, mlist, AppController.getmStatus2());
                return new SlideInBottomAnimationAdapter(adapter);
            }
        },
        SlideInLeft {
            @Override
            public AnimationAdapter get(Context context) {
                adapter = new MainAdapter(context, mlist, AppController.getmStatus2());
                return new SlideInLeftAnimationAdapter(adapter);
            }
        },
        SlideInRight {
            @Override
            public AnimationAdapter get(Context context) {
                adapter = new MainAdapter(context, mlist,AppController.getmStatus2());
                return new SlideInRightAnimationAdapter(adapter);
            }
        },
        ;

        public abstract AnimationAdapter get(Context context);

    }



    /**
     * getActivity() must be attached here. Both callers run while the fragment is attached:
     * onCreateView and onResume.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        } else {

            return false;
        }
    }




}
