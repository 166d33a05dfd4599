/*
 * Static fields through which the screens hand pictures to each other. The grid writes pass_bm and
 * pass_st before it starts the full view, and bmp holds the editor's photo. Each value lasts as
 * long as the process.
 */
package com.nortetec.gogglephotoframe;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the chosen photo of the editor, and the picture and path that
 * the saved-pictures grid hands to the full view.
 */
public class Glob {
    public static Bitmap bmp;
    public static Bitmap pass_bm;
    public static String pass_st;

    // Ad units of the banner and the interstitial.
    public static String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
}
