// Stand-in for the ad SDK's AdListener, which can't be had here: ads are not rebuilt, and no
// ad is shown. It holds only the callbacks the result and game-over screens override.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener is abstract; this one is concrete.
 */
public class AdListener {
    /** Called when an ad is closed. The stand-in never calls it. */
    public void onAdClosed() {
    }

    /** Called when an ad has loaded. The stand-in never calls it. */
    public void onAdLoaded() {
    }
}
