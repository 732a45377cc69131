// Stand-in for Google Mobile Ads (not the real library): the listener MobileAds.initialize calls
// once the (blank) ad network is ready.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
