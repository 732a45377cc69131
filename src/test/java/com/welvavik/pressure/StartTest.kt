/*
 * Robolectric tests of the splash, the version check and the ads. splash sets the remote config
 * values before SplashActivity starts, then idles the main looper so the splash's delayed steps
 * run. Each test then checks the next started intent, the update dialog's buttons, or whether the
 * ad overlay is visible. The ad tests set AdsManager's static fields directly, so spacing and the
 * open-ad type can be tested without waiting.
 */
package com.welvavik.pressure

import android.content.Intent
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.bmi.BMIActivity
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.language.activity.LanguageActivity
import com.welvavik.pressure.scences.record.activity.AddNewRecordActivity
import com.welvavik.pressure.scences.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Jobs 1, 2 and 12: the start, the update check and the ads. */
class StartTest : AppTest() {
    /**
     * A null map sets no remote values.
     */
    private fun splash(remote: Map<String, String>? = null): SplashActivity {
        FirebaseRemoteConfig.setRemoteValuesForRun(remote)
        return start(SplashActivity::class.java).also { idle(5) }
    }

    @Test
    fun firstStartOpensTheLanguageList() {
        splash()
        assertEquals(LanguageActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun minimumVersionAboveTheBuildForcesTheUpdate() {
        // minimum_version 14 forces the update: the later button is hidden, and back finishes the
        // splash without opening anything.
        val activity = splash(mapOf("minimum_version" to "14"))
        val dialog = dialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btnDoLater).visibility)
        click(dialog.findViewById(R.id.btnGotoStore))
        val store = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("details?id=com.welvavik.pressure"))
        click(dialog.findViewById(R.id.btnBack))
        assertTrue(activity.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun currentVersionAboveTheBuildOffersLater() {
        for (button in listOf(R.id.btnDoLater, R.id.btnBack)) {
            // current_version 14 with minimum 13 offers an optional update; later and back both
            // dismiss it and continue to the language list.
            val dialog = splash(mapOf("current_version" to "14", "minimum_version" to "13")).let { dialog() }
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btnDoLater).visibility)
            click(dialog.findViewById(button))
            assertFalse(dialog.isShowing)
            assertEquals(LanguageActivity::class.java.name, nextStarted()!!.component!!.className)
            assertNull(nextStarted())
        }
    }

    @Test
    fun leavingTheSplashWithinItsDelayOpensNothing() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(0)
        // Back is pressed before the delay ends, so the splash finishes and its pending navigation
        // never starts a screen.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(5)
        assertTrue(activity.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun interstitialsKeepTheirSpacing() {
        AdsManager.loadAds(app)
        val home = start(HomeActivity::class.java)
        val overlay = home.findViewById<View>(R.id.layoutLoadingAds)
        home.showAds(Intent(home, BMIActivity::class.java))
        // The first ad shows the loading overlay and holds the navigation until the looper is
        // idled.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertNull(nextStarted())
        idle(1)
        assertEquals(View.GONE, overlay.visibility)
        assertNotNull(nextStarted())
        // Within DistanceTimeShowSameAds (2 s) of that ad the next screen opens at once.
        home.showAds(Intent(home, BMIActivity::class.java))
        assertEquals(View.GONE, overlay.visibility)
        assertNotNull(nextStarted())
        // Moving LastTimeShowAds back by 2 puts the last ad outside the spacing, so the next call
        // shows the overlay again.
        AdsManager.LastTimeShowAds -= 2
        home.showAds(Intent(home, BMIActivity::class.java))
        assertEquals(View.VISIBLE, overlay.visibility)
    }

    @Test
    fun openAdShowsWhenTheAppComesBack() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(5)
        // The open-ad type is set before the app goes to the background; coming back shows that
        // ad, resets AdsType to 0 and records the time.
        AdsManager.AdsType = 1
        home.pause().stop()
        idle(5)
        home.start().resume()
        idle()
        assertEquals(0, AdsManager.AdsType)
        assertTrue(AdsManager.LastTimeShowAds > 0)
    }

    @Test
    fun adsShowUntilTheUserIsUpgraded() {
        assertEquals(View.VISIBLE, start(LanguageActivity::class.java).findViewById<View>(R.id.my_template).visibility)
        // commit writes at once, so the next started screens see is_upgraded and hide the native
        // template and the banner.
        app.getSharedPreferences("billing", 0).edit().putBoolean("is_upgraded", true).commit()
        assertEquals(View.GONE, start(LanguageActivity::class.java).findViewById<View>(R.id.my_template).visibility)
        assertEquals(View.GONE, start(AddNewRecordActivity::class.java).findViewById<View>(R.id.adView).visibility)
    }
}
