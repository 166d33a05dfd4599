// Stand-in for the ad SDK's banner sizes (not served on the registries here).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
