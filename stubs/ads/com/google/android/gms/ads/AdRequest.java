// Stand-in for the ad SDK's request (see AdView): it carries nothing, as no ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
