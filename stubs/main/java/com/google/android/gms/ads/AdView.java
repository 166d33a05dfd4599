// Stand-in for the ad SDK's banner view (not served on the registries here): it takes the calls
// of the app's screens and stays empty and takes no room, since ads never load.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Never throws here; the SDK requires the size and unit id to be set first.
     */
    public void loadAd(AdRequest request) {
    }
}
