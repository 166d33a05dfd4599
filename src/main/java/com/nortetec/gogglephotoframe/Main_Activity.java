/*
 * Downloads a JSON list of thumbnail image URLs and shows up to 26 of them in a fixed grid of
 * ImageViews; tapping thumbnail n opens Edit_Activity with the int extra "data" set to n. onCreate
 * binds iv1 to iv26 and, if a connection exists, starts DownloadJSON. That task shows a progress
 * dialog, parses the list into arraylist off the UI thread, then hands each URL to Picasso back on
 * the UI thread. The dialog, the list and the parsed JSON are fields shared by the activity and
 * the task. Banner and interstitial ads are requested as in Fullview_Activity, and the back key
 * returns to Splash.
 */
package com.nortetec.gogglephotoframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Activity extends Activity {
    String st;
    /**
     * Only iv1 to iv26 are bound in onCreate and filled in onPostExecute; the remaining fields
     * stay null.
     */
    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12, iv13, iv14, iv15, iv16, iv17, iv18, iv19, iv20, iv21, iv22, iv23, iv24, iv25, iv26, iv27, iv28, iv29, iv30, iv31, iv32, iv33, iv34, iv35, iv36, iv37, iv38, iv39, iv40, iv41, iv42, iv43, iv44, iv45, iv46, iv47, iv48, iv49, iv50;

    // Json data
    String URL = "http://www.photoframe-data.example/application_json/sunglass1/sunglass1_small.php";
    /**
     * This one field is reused: it first holds the whole downloaded document, then each array
     * entry in turn during parsing.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;
    /**
     * The parse result is rebuilt on every doInBackground run. It holds one map per array entry,
     * each with only the "image" key, and entry k feeds thumbnail iv(k+1).
     */
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * The keys of the downloaded list: the array "post" and each entry's "image" URL. The entry's
     * "id" is never read.
     */
    String TAG_POST = "post";
    String TAG_ID = "id";
    String TAG_LINK = "image";
    /**
     * Created by the first DownloadJSON run and reused by later runs. It is dismissed by the first
     * thumbnail's Picasso callback or by the catch in onPostExecute.
     */
    ProgressDialog pDialog;
    JSONArray contacts = null;


    HashMap<String, String> resultp = new HashMap<String, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These thumbnail ids i1 to i26 are the same ids that onclick switches on.
        iv1 = (ImageView) findViewById(R.id.i1);
        iv2 = (ImageView) findViewById(R.id.i2);
        iv3 = (ImageView) findViewById(R.id.i3);
        iv4 = (ImageView) findViewById(R.id.i4);
        iv5 = (ImageView) findViewById(R.id.i5);
        iv6 = (ImageView) findViewById(R.id.i6);
        iv7 = (ImageView) findViewById(R.id.i7);
        iv8 = (ImageView) findViewById(R.id.i8);
        iv9 = (ImageView) findViewById(R.id.i9);
        iv10 = (ImageView) findViewById(R.id.i10);
        iv11 = (ImageView) findViewById(R.id.i11);
        iv12 = (ImageView) findViewById(R.id.i12);
        iv13 = (ImageView) findViewById(R.id.i13);
        iv14 = (ImageView) findViewById(R.id.i14);
        iv15 = (ImageView) findViewById(R.id.i15);
        iv16 = (ImageView) findViewById(R.id.i16);
        iv17 = (ImageView) findViewById(R.id.i17);
        iv18 = (ImageView) findViewById(R.id.i18);
        iv19 = (ImageView) findViewById(R.id.i19);
        iv20 = (ImageView) findViewById(R.id.i20);
        iv21 = (ImageView) findViewById(R.id.i21);
        iv22 = (ImageView) findViewById(R.id.i22);
        iv23 = (ImageView) findViewById(R.id.i23);
        iv24 = (ImageView) findViewById(R.id.i24);
        iv25 = (ImageView) findViewById(R.id.i25);
        iv26 = (ImageView) findViewById(R.id.i26);

        // Offline, no download runs and the thumbnails keep whatever the layout gives them; only a
        // toast tells the user.
        if (isOnline()) {
            // Download JSON file AsyncTask
            new DownloadJSON().execute();
        } else {
            // If internet connection is not available then show toast massage
            Toast.makeText(getApplicationContext(), "Please start internet connection", Toast.LENGTH_LONG).show();

        }


        // The connection is checked again here, separately from the download decision above.
        if (isOnline()) {

            AdView adview = new AdView(Main_Activity.this);
            adview.setAdSize(AdSize.SMART_BANNER);
            adview.setAdUnitId(Glob.BANNER_AD_PUB_ID);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
            layout.addView(adview);
            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);
        } else {

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
            layout.setVisibility(View.GONE);
        }

        // As in Fullview_Activity, the interstitial is shown from onAdLoaded once the asynchronous
        // load completes.
        final InterstitialAd interstitialAd = new InterstitialAd(Main_Activity.this);
        interstitialAd.setAdUnitId(Glob.AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
        interstitialAd.loadAd(adRequest);
        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }


        });
    }

    /**
     * Maps the tapped view's id to its position: i1 gives data 1 and so on up to i26, which gives
     * 26. For example, tapping i7 starts Edit_Activity with data 7. Any other id falls to default
     * and starts nothing. setFlags replaces any earlier flags with CLEAR_TOP.
     */
    public void onclick(View view) {
        Intent i = new Intent(Main_Activity.this, Edit_Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (view.getId()) {
            case R.id.i1:
                i.putExtra("data", 1);
                startActivity(i);
                break;
            case R.id.i2:
                i.putExtra("data", 2);
                startActivity(i);
                break;

            case R.id.i3:
                i.putExtra("data", 3);
                startActivity(i);
                break;
            case R.id.i4:
                i.putExtra("data", 4);
                startActivity(i);
                break;
            case R.id.i5:
                i.putExtra("data", 5);
                startActivity(i);
                break;

            case R.id.i6:
                i.putExtra("data", 6);
                startActivity(i);
                break;
            case R.id.i7:
                i.putExtra("data", 7);
                startActivity(i);
                break;

            case R.id.i8:
                i.putExtra("data", 8);
                startActivity(i);
                break;
            case R.id.i9:
                i.putExtra("data", 9);
                startActivity(i);
                break;

            case R.id.i10:
                i.putExtra("data", 10);
                startActivity(i);
                break;
            case R.id.i11:
                i.putExtra("data", 11);
                startActivity(i);
                break;

            case R.id.i12:
                i.putExtra("data", 12);
                startActivity(i);
                break;
            case R.id.i13:
                i.putExtra("data", 13);
                startActivity(i);
                break;
            case R.id.i14:
                i.putExtra("data", 14);
                startActivity(i);
                break;

            case R.id.i15:
                i.putExtra("data", 15);
                startActivity(i);
                break;
            case R.id.i16:
                i.putExtra("data", 16);
                startActivity(i);
                break;

            case R.id.i17:
                i.putExtra("data", 17);
                startActivity(i);
                break;
            case R.id.i18:
                i.putExtra("data", 18);
                startActivity(i);
                break;

            case R.id.i19:
                i.putExtra("data", 19);
                startActivity(i);
                break;
            case R.id.i20:
                i.putExtra("data", 20);
                startActivity(i);
                break;


            case R.id.i21:
                i.putExtra("data", 21);
                startActivity(i);
                break;
            case R.id.i22:
                i.putExtra("data", 22);
                startActivity(i);
                break;
            case R.id.i23:
                i.putExtra("data", 23);
                startActivity(i);
                break;
            case R.id.i24:
                i.putExtra("data", 24);
                startActivity(i);
                break;
            case R.id.i25:
                i.putExtra("data", 25);
                startActivity(i);
                break;
            case R.id.i26:
                i.putExtra("data", 26);
                startActivity(i);
                break;


            default:
                break;

        }
    }

    //progress dialog
    public ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show() runs before setCancelable and setContentView. If the window cannot host a dialog,
        // for example while the activity is finishing, the BadTokenException is swallowed and the
        // unshown dialog is still configured and returned.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Because the dialog is not cancelable, the back key cannot close it; only the paths in
        // onPostExecute do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progressdialog);
        dialog.setMessage("Please wait to load image...");
        return dialog;
    }

    // internet connection
    public boolean isOnline() {
        // Same check as in Fullview_Activity: a null NetworkInfo, meaning no active network, gives
        // false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The three steps run in order. onPreExecute on the UI thread shows the dialog, doInBackground
     * on a worker thread downloads and parses into arraylist, and onPostExecute on the UI thread
     * queues the image loads. An AsyncTask instance can execute only once, so each run needs a new
     * instance, as onCreate creates.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, no dialog is shown. This runs on the UI thread before doInBackground
            // starts.
            if (isOnline()) {
                // Reusing the existing dialog keeps repeated runs from stacking new dialogs.
                if (pDialog == null) {
                    pDialog = createProgressDialog(Main_Activity.this);
                    pDialog.show();
                } else {
                    pDialog.show();
                }

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Create an array
            arraylist = new ArrayList<HashMap<String, String>>();
            // Retrieve JSON Objects from the given URL address
            jsonobject = JSONfunctions.getJSONfromURL(Main_Activity.this.URL);

            // Runs off the UI thread, so it touches no views and only fills arraylist. A
            // JSONException, such as a missing "post" array or an entry without "image", is logged
            // and ends the loop, keeping the entries parsed so far. Example: if entry 3 lacks
            // "image", arraylist keeps entries 0 to 2.
            try {
                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray(TAG_POST);

                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Overwrites jsonobject with the current entry; the whole document is no
                    // longer needed once the array has been taken from it.
                    jsonobject = jsonarray.getJSONObject(i);
                    map.put(TAG_LINK, jsonobject.getString(TAG_LINK));

                    arraylist.add(map);
                }

            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);

            // slimg stays null until the first URL is read. This lets the catch tell whether the
            // first load, the one with the dialog-dismissing callback, was ever queued.
            String slimg = null;
            try {
                // Entry 0 goes to iv1 with a callback, and entries 1 to 25 go to iv2 through iv26
                // with none. Picasso loads asynchronously, so these calls only queue requests.
                slimg = arraylist.get(0).get(TAG_LINK).toString();
                Picasso.with(getApplicationContext())
                        .load(slimg)
                        .into(iv1, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The progress dialog is dismissed when the first thumbnail
                                // loads or fails. The other loads have no callback.
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }

                            @Override
                            public void onError() {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }
                        });

                // A list with fewer than 26 entries makes get() throw IndexOutOfBoundsException at
                // the first missing index, while loads queued before it carry on. Example: with 10
                // entries, iv1 to iv10 get requests, then get(10) throws and iv11 to iv26 are left
                // unchanged.
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(1).get(TAG_LINK).toString())
                        .into(iv2);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(2).get(TAG_LINK).toString())
                        .into(iv3);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(3).get(TAG_LINK).toString())
                        .into(iv4);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(4).get(TAG_LINK).toString())
                        .into(iv5);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(5).get(TAG_LINK).toString())
                        .into(iv6);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(6).get(TAG_LINK).toString())
                        .into(iv7);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(7).get(TAG_LINK).toString())
                        .into(iv8);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(8).get(TAG_LINK).toString())
                        .into(iv9);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(9).get(TAG_LINK).toString())
                        .into(iv10);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(10).get(TAG_LINK).toString())
                        .into(iv11);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(11).get(TAG_LINK).toString())
                        .into(iv12);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(12).get(TAG_LINK).toString())
                        .into(iv13);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(13).get(TAG_LINK).toString())
                        .into(iv14);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(14).get(TAG_LINK).toString())
                        .into(iv15);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(15).get(TAG_LINK).toString())
                        .into(iv16);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(16).get(TAG_LINK).toString())
                        .into(iv17);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(17).get(TAG_LINK).toString())
                        .into(iv18);


                Picasso.with(getApplicationContext())
                        .load(arraylist.get(18).get(TAG_LINK).toString())
                        .into(iv19);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(19).get(TAG_LINK).toString())
                        .into(iv20);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(20).get(TAG_LINK).toString())
                        .into(iv21);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(21).get(TAG_LINK).toString())
                        .into(iv22);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(22).get(TAG_LINK).toString())
                        .into(iv23);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(23).get(TAG_LINK).toString())
                        .into(iv24);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(24).get(TAG_LINK).toString())
                        .into(iv25);
                Picasso.with(getApplicationContext())
                        .load(arraylist.get(25).get(TAG_LINK).toString())
                        .into(iv26);


            } catch (Exception e) {
                // The dialog is dismissed here only if the first load was never queued, for
                // example with an empty list, where get(0) throws. Otherwise the first load's
                // callback closes it.
                if (slimg == null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        }
    }

    /**
     * Back leaves for Splash and finishes this screen, with CLEAR_TOP removing any activities
     * above an existing Splash.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), Splash.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Main_Activity.this.finish();
        startActivity(i);
    }
}
