// Stand-in for the ad SDK's banner size (see AdView): the banner's height in pixels.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
