// Stand-in for Google Mobile Ads (not the real library): the callback a full-screen ad reports its
// shown / dismissed / failed-to-show events to.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
