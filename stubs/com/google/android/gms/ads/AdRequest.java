// Stand-in for the ad SDK's AdRequest, which can't be had here: ads are not rebuilt, and a
// request carries nothing anywhere.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Names a test device; the stand-in keeps nothing. */
        public Builder a(String testDeviceId) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
