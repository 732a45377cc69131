package com.welvavik.pressure.scences.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welvavik.pressure.R
import com.welvavik.pressure.scences.shop.BillingClientSetup
import com.welvavik.pressure.utils.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {

    private var mAppOpenAd: AppOpenAd? = null
    private var mIsLoadingAd = false
    private var mIsShowingAd = false
    private var mCurrentActivity: Activity? = null
    private val mStartedActivities = HashSet<Activity>()
    private var mIsFirstStart = true

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun fetchAd() {
        if (mAppOpenAd != null || mIsLoadingAd) {
            return
        }
        mIsLoadingAd = true
        AppOpenAd.load(
            application,
            application.getString(R.string.blood_open_id),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    mIsLoadingAd = false
                    mAppOpenAd = ad
                }
            })
    }

    private fun showAdIfAvailable() {
        val activity = mCurrentActivity ?: return
        val ad = mAppOpenAd
        if (ad == null) {
            fetchAd()
            return
        }
        if (mIsShowingAd || BillingClientSetup.isUpgraded(activity)
            || !Utils.IsReadyShowOpenAds || !AdsManager.IsShowOpenAds
        ) {
            return
        }
        val now = System.currentTimeMillis() / 1000
        if (now - AdsManager.LastTimeShowAds < AdsManager.getDistanceTimeShowAds(false)) {
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AdsManager.LastTimeShowAds = System.currentTimeMillis() / 1000
                AdsManager.AdsType = 0
                mAppOpenAd = null
                mIsShowingAd = false
                fetchAd()
            }
        }
        mIsShowingAd = true
        ad.show(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        mCurrentActivity = activity
        val wasInBackground = mStartedActivities.isEmpty()
        mStartedActivities.add(activity)
        if (wasInBackground) {
            if (mIsFirstStart) {
                mIsFirstStart = false
            } else {
                showAdIfAvailable()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        mStartedActivities.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null
        }
    }
}
