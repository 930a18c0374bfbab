// Stand-in for the ad SDK's InterstitialAd, which can't be had here: ads are not rebuilt. It
// loads and shows no ad, so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The SDK rejects a second unit id; this stub ignores it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Shows the loaded ad; there is none. */
    public void show() {
    }
}
