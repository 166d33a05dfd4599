/*
 * Shows one image full screen and lets the user delete or share the file behind it. The bitmap
 * comes from Glob.pass_bm and the file path from Glob.pass_st; both must be set before this
 * activity starts. onCreate binds the views, shows a banner ad only when isOnline reports a
 * connection (otherwise the banner container is hidden), requests an interstitial ad and wires
 * four buttons. Delete, back and the system back key finish this screen and start
 * Gridview_Folder_Activity, while home starts Splash.
 */
package com.nortetec.gogglephotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Fullview_Activity extends Activity {
    ImageView ivfull, bdelete, bshare, bback, bhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullview);

        ivfull = (ImageView) findViewById(R.id.ivfull);
        bdelete = (ImageView) findViewById(R.id.bdelete);
        bshare = (ImageView) findViewById(R.id.bshare);
        bback = (ImageView) findViewById(R.id.bback_fullview);
        bhome = (ImageView) findViewById(R.id.bhome_fullview);


        // The bitmap is read once here, so a later change to Glob.pass_bm does not update this
        // view.
        ivfull.setImageBitmap(Glob.pass_bm);

        // Offline, the banner container is set to GONE so it takes no space in the layout.
        if (isOnline()) {
            AdView adview = new AdView(Fullview_Activity.this);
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

        // A new interstitial is built and requested on every onCreate. Loading is asynchronous,
        // and onAdLoaded in the listener below shows the ad once the load finishes.
        final InterstitialAd interstitialAd = new InterstitialAd(Fullview_Activity.this);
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


        bdelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The translucent, title-less theme lets the delete_tab_dialog layout draw over
                // this screen. Because the dialog is cancelable, the back key closes it without
                // deleting anything.
                final Dialog dia = new Dialog(Fullview_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);
                dia.setCancelable(true);
                dia.setContentView(R.layout.delete_tab_dialog);

                Button bdone = (Button) dia.findViewById(R.id.bdoneee);
                Button bcancel = (Button) dia.findViewById(R.id.bcancelll);

                bdone.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent i = new Intent(
                                getApplicationContext(),
                                Gridview_Folder_Activity.class);

                        // Deletes the file named by Glob.pass_st, then leaves for the folder grid.
                        // The grid opens whether or not delete() succeeded.
                        File delfile = new File(Glob.pass_st);
                        delfile.delete();
                        dia.dismiss();
                        // Calling finish() before startActivity still starts the grid, because
                        // finish only schedules this activity's removal.
                        Fullview_Activity.this.finish();
                        startActivity(i);
                    }
                });

                bcancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dia.dismiss();
                    }
                });

                dia.show();

            }
        });

        bshare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String selectedText = "https://play.google.com/store/apps/details?id=com.nortetec.gogglephotoframe";

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The image is sent as a file Uri in EXTRA_STREAM, with a text line holding the
                // store link. The chooser lets the user pick the receiving app.
                Uri screenshotUri = Uri.fromFile(new File(Glob.pass_st));
                share.setType("image/*");
                share.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Goggle Photo Frame Create By : "+selectedText);
                share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                Intent sender = Intent.createChooser(share, "Share image using");

                startActivity(sender);

            }
        });
        bback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Fullview_Activity.this, Gridview_Folder_Activity.class);
                // With CLEAR_TOP, if a Gridview_Folder_Activity is already in the task, the
                // activities above it are removed so the grid ends up on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Fullview_Activity.this.finish();
                startActivity(i);
            }
        });

        bhome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Home goes back to Splash the same way, clearing whatever sits above it in the
                // task.
                Intent i = new Intent(Fullview_Activity.this, Splash.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Fullview_Activity.this.finish();
                startActivity(i);
            }
        });


    }

    /**
     * Returns true when an active network exists and is connected or still connecting. With no
     * active network, getActiveNetworkInfo gives null and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The system back key behaves like the back button and returns to the folder grid, instead of
     * only popping this screen.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), Gridview_Folder_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Fullview_Activity.this.finish();
        startActivity(i);
    }
}
