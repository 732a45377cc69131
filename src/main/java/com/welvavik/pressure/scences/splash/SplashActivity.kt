/*
 * Runs the splash screen: it starts the ad SDK, fetches remote config and checks this build's
 * version before opening the home or language screen. onCreate builds a non-cancelable update
 * dialog, wires its buttons, and starts a remote config fetch. When the fetch completes, its
 * values are copied into AdsManager and Constants, and the version check either shows the dialog
 * or calls gotoNextScreen. gotoNextScreen picks the target, then asks AdsManager to show a splash
 * ad with this activity as listener, and onAdDismissed opens the target. isCloseApp tells the
 * dialog's back button whether to quit or continue.
 */
package com.welvavik.pressure.scences.splash

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welvavik.pressure.R
import com.welvavik.pressure.scences.MyApplication
import com.welvavik.pressure.scences.ads.AdsListener
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.language.activity.LanguageActivity
import com.welvavik.pressure.utils.Constants
import com.welvavik.pressure.utils.Utils
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class SplashActivity : AppCompatActivity(), AdsListener {

    /**
     * Set by gotoNextScreen and read by onAdDismissed, so it stays null until navigation has been
     * chosen.
     */
    private var mIntent: Intent? = null
    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * True means the dialog is a forced update and its back button finishes the app; it becomes
     * false only when the optional-update dialog is shown.
     */
    private var isCloseApp = true
    private var mWarningDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLanguageForApp(this)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.activity_splash)

        // When the SDK is initialized, the app-open ad is fetched, but only if MyApplication holds
        // an appOpenManager.
        MobileAds.initialize(this) {
            MyApplication.appOpenManager?.fetchAd()
        }
        Utils.setIsReadyShowOpenAds(false)
        // initView must run before handleEvents, because the listeners are found by findViewById
        // on the dialog's content view.
        initView()
        initData()
        handleEvents()
    }

    private fun initView() {
        mWarningDialog = Dialog(this)
        mWarningDialog?.setContentView(R.layout.dialog_update_version)
        // Non-cancelable, so back presses and outside taps do not close it and the user must use
        // one of its buttons.
        mWarningDialog?.setCancelable(false)
        mWarningDialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mWarningDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initData() {
        MobileAds.initialize(this) {
            AdsManager.loadAds(this)
        }
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10).build()
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            // Keys that the fetch does not supply fall back to the values in this XML resource.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            // A complete listener fires on success and on failure, so the version check still runs
            // after a failed fetch, using defaults or the last activated values.
            mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this) { task ->
                    loadDataRemoteConfig()
                }
        } catch (e: Exception) {
            // If config setup throws, navigation goes straight on and the AdsManager and Constants
            // fields keep their earlier values.
            gotoNextScreen()
        }
    }

    private fun loadDataRemoteConfig() {
        // Remote values are read as Long and narrowed with toInt, which keeps only the low 32 bits
        // of larger numbers.
        AdsManager.DistanceTimeShowSameAds =
            mFirebaseRemoteConfig.getLong("distance_time_show_same_ads").toInt()
        AdsManager.DistanceTimeShowOtherAds =
            mFirebaseRemoteConfig.getLong("distance_time_show_other_ads").toInt()
        AdsManager.IsShowNativeSettingAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_setting_ads")
        AdsManager.IsShowNativeAlarmAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_alarm_ads")
        AdsManager.IsShowNativeHistoryAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_history_ads")
        AdsManager.IsShowNativeLanguageAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_language_ads")
        AdsManager.IsShowBannerAds = mFirebaseRemoteConfig.getBoolean("is_show_banner_ads")
        AdsManager.IsShowInterAds = mFirebaseRemoteConfig.getBoolean("is_show_inter_ads")
        AdsManager.IsShowOpenAds = mFirebaseRemoteConfig.getBoolean("is_show_open_ads")
        AdsManager.IsAlwaysShowInterAdsWhenClickAdd = mFirebaseRemoteConfig.getBoolean("is_always_show_inter_ads_when_click_add")
        Constants.MINIMUM_VERSION_CODE = mFirebaseRemoteConfig.getLong("minimum_version")
        Constants.CURRENT_VERSION_CODE = mFirebaseRemoteConfig.getLong("current_version")
        Log.d(
            "212323",
            "${Constants.MINIMUM_VERSION_CODE}    ${Constants.CURRENT_VERSION_CODE}"
        )
        // Version code of this build
        val versionCode = 13L
        // With versionCode 13, minimum 10 and current 15, the dialog shows with its later button.
        // With minimum 14, the dialog shows as a forced update. With minimum 10 and current 13,
        // the app moves on.
        if (versionCode >= Constants.MINIMUM_VERSION_CODE) {
            if (versionCode < Constants.CURRENT_VERSION_CODE) {
                mWarningDialog?.findViewById<TextView>(R.id.btnDoLater)?.visibility =
                    View.VISIBLE
                mWarningDialog?.show()
                isCloseApp = false
            } else {
                gotoNextScreen()
            }
        } else {
            // Forced update: btnDoLater is left as the layout defines it and isCloseApp stays
            // true, so back exits.
            mWarningDialog?.show()
        }
    }

    private fun handleEvents() {
        // Opens this package's Play Store page; the catch covers devices where no activity can
        // handle the view intent.
        mWarningDialog?.findViewById<TextView>(R.id.btnGotoStore)?.setOnClickListener {
            Utils.setTrackEvent(this, "event_goto_store_update", "event_goto_store_update")
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mWarningDialog?.findViewById<ImageView>(R.id.btnBack)?.setOnClickListener {
            // The same back button either quits or continues, depending on which branch of the
            // version check showed the dialog.
            if (isCloseApp) {
                Utils.setTrackEvent(this, "event_no_update", "event_no_update")
                finish()
            } else {
                Utils.setTrackEvent(this, "event_update_later", "event_update_later")
                mWarningDialog?.dismiss()
                gotoNextScreen()
            }
        }
        mWarningDialog?.findViewById<TextView>(R.id.btnDoLater)?.setOnClickListener {
            Utils.setTrackEvent(this, "event_update_later", "event_update_later")
            mWarningDialog?.dismiss()
            gotoNextScreen()
        }
    }

    private fun gotoNextScreen() {
        // Users who have not yet chosen a language are sent to LanguageActivity first.
        mIntent = if (Utils.isLanguageChosen(this)) {
            Intent(this, HomeActivity::class.java)
        } else {
            Intent(this, LanguageActivity::class.java)
        }
        // The next screen opens from onAdDismissed, not here, so the splash ad flow must call back
        // for navigation to happen. Nothing opens if the user left the splash during the delay.
        Handler().postDelayed({
            if (!isFinishing) AdsManager.showSplashAds(this,this)
        }, 1000)
    }

    override fun onWaitAds() {
    }

    override fun onAdDismissed() {
        // Starts the screen chosen in gotoNextScreen, and finish removes the splash from the back
        // stack.
        startActivity(mIntent)
        finish()
    }
}
