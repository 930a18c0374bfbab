// Stand-in for the ad SDK's AdRequest, which can't be had here: ads are not rebuilt, and a
// request carries nothing anywhere.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Names a test device; the stand-in keeps nothing. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        /**
         * The SDK's request carries the builder's settings; this carries none.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
