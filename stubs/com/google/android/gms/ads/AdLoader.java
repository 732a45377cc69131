// Stand-in for Google Mobile Ads (not the real library): loads native ads; every load answers on
// the main looper with a new blank NativeAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener mListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        // The request is ignored and every load succeeds, unlike real loads.
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNativeAdLoaded(new NativeAd()));
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener mListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mListener);
        }
    }
}
