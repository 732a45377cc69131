/*
 * Sets up process-wide state when the app starts. It keeps the Application in a static field and
 * initializes the Mobile Ads SDK. Only after that finishes does it create an AppOpenManager and
 * ask it to fetch an ad. It also starts NotificationService if it is not already running.
 * Exceptions from these steps are printed rather than rethrown, so a failure here does not stop
 * startup.
 */
package com.welvavik.pressure.scences

import android.app.Application
import android.content.Intent
import android.os.Build
import com.welvavik.pressure.notification.NotificationService
import com.welvavik.pressure.scences.ads.AppOpenManager
import com.welvavik.pressure.utils.Utils
import com.google.android.gms.ads.MobileAds

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        myApplication = this
        try {
            // The lambda runs once SDK initialization completes, so the open ad is fetched only
            // after the SDK is ready, while startMyService runs right away without waiting for it.
            MobileAds.initialize(this) {
                appOpenManager = AppOpenManager(this@MyApplication)
                appOpenManager?.fetchAd()
            }
            startMyService()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun startMyService() {
        try {
            if (!Utils.isMyServiceRunning(
                    NotificationService::class.java, this.applicationContext!!
                )
            ) {
                // API 31 and above, and below API 26, use startService; API 26 to 30 use
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    applicationContext.startService(Intent(applicationContext, NotificationService::class.java))
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.startForegroundService(
                        Intent(
                            applicationContext,
                            NotificationService::class.java
                        )
                    )
                } else {
                    applicationContext.startService(Intent(applicationContext, NotificationService::class.java))
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        var appOpenManager: AppOpenManager? = null

        var myApplication: MyApplication? = null

        /**
         * Throws NullPointerException if called before onCreate has set myApplication.
         */
        fun getInstance(): MyApplication {
            return myApplication!!
        }
    }
}
