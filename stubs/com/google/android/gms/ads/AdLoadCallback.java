// Stand-in for Google Mobile Ads (not the real library): the callback an ad load answers with the
// loaded ad or an error.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
