/*
 * Keeps at most one loaded interstitial ad in process-wide state and decides when to show it.
 * loadAds requests the ad. showAds, showSplashAds and showAlwaysAds then show the stored ad, wait
 * for it, or release the caller at once through AdsListener.onAdDismissed. When the splash or
 * always-show path finds no ad yet, it parks the activity in mWaitLoading and mActivity, and
 * onAdLoaded shows the ad when it arrives. Every full-screen callback sets
 * Utils.IsReadyShowOpenAds to false while the ad is up and true afterwards, and each dismissal or
 * show failure starts a new load.
 */
package com.welvavik.pressure.scences.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.welvavik.pressure.R
import com.welvavik.pressure.utils.Utils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object AdsManager {
    /**
     * Read only by showAds here; when false, showAds releases the caller without showing, while
     * the splash and always-show paths ignore it.
     */
    var IsShowInterAds = true

    var IsAlwaysShowInterAdsWhenClickAdd = true
    var IsShowBannerAds = true
    var IsShowOpenAds = true

    /**
     * Only the latest listener is kept. Every callback notifies whichever listener is stored when
     * it fires, not the one passed when the callback was attached, so a later show call redirects
     * an earlier ad's dismissal.
     */
    private var mAdsListener: AdsListener? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * These gaps are in seconds, since showAds compares them with currentTimeMillis divided by
     * 1000; getDistanceTimeShowAds picks between them.
     */
    var DistanceTimeShowSameAds: Int = 2
    var DistanceTimeShowOtherAds: Int = 3

    /**
     * Set when a load fails and cleared when the next loadAds starts; while it is true, every show
     * method dismisses at once instead of showing.
     */
    private var mLoadFail = false

    var IsShowNativeSettingAds = true
    var IsShowNativeAlarmAds = true
    var IsShowNativeChartAds = true
    var IsShowNativeHistoryAds = true
    var IsShowNativeLanguageAds = true

    fun loadAds(context: Context) {
        // Reset first, so show calls made while this request is in flight wait or dismiss based on
        // mInterstitialAd rather than on an earlier failure.
        mLoadFail = false
        val adRequest = AdRequest.Builder().build()
        val mIdAds = context.getString(R.string.blood_inters_id)
        // Uses the interstitial unit id from resources; the result arrives later on one of the two
        // callbacks below.
        InterstitialAd.load(context, mIdAds, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
                mLoadFail = true
                // A splash or always-show caller waiting on this load is released on failure so
                // its flow is not left blocked, and its request ends, so a later load does not
                // show an ad that nobody asked for.
                if (mAdsListener != null && mWaitLoading) {
                    if (mAdsListener != null)
                        mAdsListener!!.onAdDismissed()
                }
                mWaitLoading = false
                mActivity = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                // A waiting caller exists only if showSplashAds or showAlwaysAds found no ad;
                // otherwise the ad is just stored for the next show call.
                if (mWaitLoading && mActivity != null) {
                    mWaitLoading = false
                    // The parked activity is let go here; this ad's callbacks keep their own
                    // reference for the reload.
                    val activity = mActivity!!
                    mActivity = null
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.fullScreenContentCallback = object :
                            FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                if (mAdsListener != null) {
                                    mAdsListener!!.onAdDismissed()
                                }
                                // The time is stored in seconds, and AdsType 1 marks the
                                // interstitial as last shown, so the next showAds waits
                                // DistanceTimeShowSameAds seconds.
                                LastTimeShowAds = System.currentTimeMillis() / 1000
                                AdsType = 1
                                mInterstitialAd = null
                                Utils.IsReadyShowOpenAds = true
                                // The captured activity serves as the Context for the next load,
                                // which replaces the ad just used.
                                loadAds(activity)
                                mWaitLoading = false
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError)
                                // A failed show leaves LastTimeShowAds unchanged, so no gap
                                // starts, but the caller is still released.
                                if (mAdsListener != null) {
                                    mAdsListener!!.onAdDismissed()
                                }
                                Utils.IsReadyShowOpenAds = true
                                loadAds(activity)
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.

                                Utils.IsReadyShowOpenAds = false
                                // Clearing the stored ad as soon as it appears keeps any other
                                // show call from reusing an ad that is already on screen.
                                mInterstitialAd = null
                            }
                        }
                    }

                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(activity)
                    }
                }
            }
        })
    }

    /**
     * Example: with LastTimeShowAds 100, AdsType 1 and now 101, the gap is DistanceTimeShowSameAds
     * 2, and 101 minus 100 is less than 2, so the caller is released without an ad.
     * LastTimeShowAds starts at 0, so the first call always passes this check.
     */
    fun showAds(activity: Activity,adsListener: AdsListener){
        val now = System.currentTimeMillis() / 1000
        val distanceTimeShowAds = getDistanceTimeShowAds(true)
        if (now - LastTimeShowAds < distanceTimeShowAds) {
            adsListener.onAdDismissed()
        } else {
            // The listener is stored only after the gap check passes, so a skipped call does not
            // replace the listener that an ad already on screen will notify.
            mAdsListener = adsListener

            if (mLoadFail || IsShowInterAds == false){
                adsListener.onAdDismissed()

            }else{
                if (mInterstitialAd != null) {
                    // onWaitAds gives the caller a 1000 ms window before the show; the ad is
                    // checked again inside the runnable because another ad's show callback can
                    // clear it meanwhile.
                    adsListener.onWaitAds()
                    Handler().postDelayed(Runnable {
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(activity)
                        }

                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.setFullScreenContentCallback(object :
                                FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    if (mAdsListener != null) {
                                        mAdsListener!!.onAdDismissed()
                                    }
                                    LastTimeShowAds = System.currentTimeMillis() / 1000
                                    AdsType = 1
                                    Utils.IsReadyShowOpenAds = true
                                    mInterstitialAd = null
                                    loadAds(activity)
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // Called when fullscreen content failed to show.
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    if (mAdsListener != null) {
                                        mAdsListener!!.onAdDismissed()
                                    }

                                    Utils.IsReadyShowOpenAds = true
                                    loadAds(activity)
                                }

                                override fun onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Utils.IsReadyShowOpenAds = false
                                    mInterstitialAd = null
                                }
                            })
                        }
                    }, 1000)
                } else {
                    // With no ad loaded, this path neither waits nor requests one; it just
                    // releases the caller.
                    adsListener.onAdDismissed()
                }
            }

        }
    }
    /**
     * Unlike showAds, no time gap or IsShowInterAds check applies here; only a recorded load
     * failure skips the ad.
     */
    fun showSplashAds(activity: Activity, adsListener: AdsListener) {
        mAdsListener = adsListener
        if (mLoadFail) {
            adsListener.onAdDismissed()
        } else {
            if (mInterstitialAd != null) {
                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        if (mAdsListener != null) {
                            mAdsListener!!.onAdDismissed()
                        }

                        LastTimeShowAds = System.currentTimeMillis() / 1000
                        AdsType = 1
                        Utils.IsReadyShowOpenAds = true
                        mInterstitialAd = null
                        loadAds(activity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError)
                        if (mAdsListener != null) {
                            mAdsListener!!.onAdDismissed()
                        }

                        Utils.IsReadyShowOpenAds = true

                        loadAds(activity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.

                        Utils.IsReadyShowOpenAds = false

                        mInterstitialAd = null
                    }
                }

                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(activity)
                }
            } else {
                // With no ad yet, the activity is parked so that onAdLoaded shows the ad when it
                // arrives, or onAdFailedToLoad releases the listener; no onWaitAds is sent on this
                // path.
                mWaitLoading = true
                mActivity = activity

            }
        }
    }

    /**
     * Works like showSplashAds, except that the caller gets onWaitAds in both branches and a
     * loaded ad is shown after a 1500 ms delay.
     */
    fun showAlwaysAds(activity: Activity, adsListener: AdsListener) {
        mAdsListener = adsListener
        if (mLoadFail) {
            adsListener.onAdDismissed()
        } else {
            if (mInterstitialAd != null) {
                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        if (mAdsListener != null) {
                            mAdsListener!!.onAdDismissed()
                        }

                        LastTimeShowAds = System.currentTimeMillis() / 1000
                        AdsType = 1
                        Utils.IsReadyShowOpenAds = true
                        mInterstitialAd = null
                        loadAds(activity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError)
                        if (mAdsListener != null) {
                            mAdsListener!!.onAdDismissed()
                        }
                        Utils.IsReadyShowOpenAds = true
                        loadAds(activity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.

                        Utils.IsReadyShowOpenAds = false
                        mInterstitialAd = null
                    }
                }
                adsListener.onWaitAds()
                // The callback is attached before the delay, so it is already in place when show
                // runs.
                Handler().postDelayed(Runnable {
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(activity)
                    }
                }, 1500)
            } else {
                adsListener.onWaitAds()
                mWaitLoading = true
                mActivity = activity

            }
        }
    }
    /**
     * Set together by the splash and always-show paths and cleared together when the load
     * finishes; mActivity holds the activity until then.
     */
    private var mWaitLoading = false
    private var mActivity: Activity? = null
    var LastTimeShowAds: Long = 0
    var AdsType = 0 // 0: open ads shown last, 1: interstitial ads shown last



    /**
     * Example: isInterAds true after an interstitial (AdsType 1) gives DistanceTimeShowSameAds, 2
     * by default, while after an open ad (AdsType 0) it gives DistanceTimeShowOtherAds, 3. Since
     * && binds tighter than ||, the condition reads as two separate pairs.
     */
    fun getDistanceTimeShowAds(isInterAds: Boolean): Int {
        return if (isInterAds && AdsType == 1 || !isInterAds && AdsType == 0) DistanceTimeShowSameAds else DistanceTimeShowOtherAds
    }


}
