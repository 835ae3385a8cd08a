/*
 * Process-wide holder. Application.onCreate stores the instance so that other code can reach the
 * lazily built Volley queue, and static fields carry lists and choices between screens. A screen
 * passes data by setting a field here before starting the next one; for example, a tap on the home
 * list sets myData, which DetailsActivity then reads.
 */
package com.prirarel.pokeskins;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prirarel.pokeskins.Model.Data;

import java.util.ArrayList;

/**
 * The application: holds the Volley queue, the skin lists saved by the splash screen, the unlock
 * status and the skin chosen for the details screen.
 */
public class AppController extends Application {

    /** The skin list; the system property pokeskins.url points it at another host. */
    public static String URLJSONARRAY = System.getProperty("pokeskins.url",
            "https://s3-eu-west-1.amazonaws.com/example-bucket/data.json.txt");

    /**
     * Null until Application.onCreate has run, which the platform does before any activity starts.
     */
    private static AppController mInstance;
    /**
     * These static fields live as long as the process and are lost when it is killed; nothing in
     * this class saves them.
     */
    private static ArrayList<Data> savedList_f, savedList_p, savedList_h;
    private static String status, mStatus2;
    private static Data myData;
    /**
     * Created by the first addToRequestQueue call, so no queue exists until a request is made.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Every request goes through one queue built from the application context, which outlives any
     * activity that queued a request.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.add(req);
    }

    public static ArrayList<Data> getSavedList_f() {
        return savedList_f;
    }

    public static void setSavedList_f(ArrayList<Data> list) {
        savedList_f = list;
    }

    public static void setSavedList_p(ArrayList<Data> list) {
        savedList_p = list;
    }

    public static void setSavedList_h(ArrayList<Data> list) {
        savedList_h = list;
    }

    public static void setStatus(String value) {
        status = value;
    }

    public static String getmStatus2() {
        return mStatus2;
    }

    public static void setmStatus2(String value) {
        mStatus2 = value;
    }

    public static Data getMyData() {
        return myData;
    }

    public static void setMyData(Data data) {
        myData = data;
    }
}
