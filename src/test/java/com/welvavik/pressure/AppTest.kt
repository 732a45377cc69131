/*
 * A base class for Robolectric UI tests. Before each test it closes and nulls the database
 * singletons and clears the ad manager's static fields by reflection. It then resets public static
 * flags and runs the main looper, so no state leaks from one test to the next. Its helpers start
 * an activity or click a view and then let the looper run, so posted work has finished before a
 * test asserts.
 */
package com.welvavik.pressure

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvavik.pressure.data.database.BloodSugarDatabase
import com.welvavik.pressure.data.database.HeartRateDatabase
import com.welvavik.pressure.data.database.TimeAlarmDatabase
import com.welvavik.pressure.data.database.TrackerDatabase
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.utils.Utils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** Shared set-up: the app's singletons start fresh in each test, as in a new process. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetSingletons() {
        // Each database class must keep its singleton in a static field named mInstance. A rename
        // makes getDeclaredField throw, and every test then fails in setup.
        for (db in listOf(TimeAlarmDatabase::class.java, BloodSugarDatabase::class.java,
                HeartRateDatabase::class.java, TrackerDatabase::class.java)) {
            // The old instance is closed before the field is nulled, so the next getInstance opens
            // a new database on this test's files.
            val field = db.getDeclaredField("mInstance").apply { isAccessible = true }
            (field.get(null) as RoomDatabase?)?.close()
            field.set(null, null)
        }
        // These names and values are written straight into private static fields of AdsManager, so
        // the types must match those fields.
        for ((name, value) in listOf("mInterstitialAd" to null, "mAdsListener" to null, "mActivity" to null,
                "mLoadFail" to false, "mWaitLoading" to false)) {
            AdsManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        // FileProvider keeps the paths of the first app it served; each test has its own files.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        AdsManager.LastTimeShowAds = 0
        AdsManager.AdsType = 0
        AdsManager.IsShowInterAds = true
        AdsManager.IsShowNativeAlarmAds = true
        Utils.IsReadyShowOpenAds = true
        FirebaseRemoteConfig.setRemoteValuesForRun(null)
        // Lets any work posted while resetting run before the test begins.
        idle()
    }

    /** The app's language choice sets the default locale; each test starts in the US one. */
    @After
    fun restoreLocale() = Locale.setDefault(Locale.US)

    /**
     * idleFor advances the looper's clock by the given seconds, three by default, and runs every
     * task due in that time, including delayed ones.
     */
    fun idle(seconds: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * setup drives the activity through create, start, resume and becoming visible; a null intent
     * gives the default launch intent for the class.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * Each call takes the next queued start request off the list and returns null when none is
     * left, so call it once per expected launch.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Returns null when no toast has been shown in this test.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The row at [position], laid out as the list shows it. */
    fun row(list: RecyclerView, position: Int): View {
        // Robolectric does not lay out a detached list by itself, so the list is measured and laid
        // out at a fixed 1080 x 8000 pixels to bind its rows. A position outside the bound rows
        // makes the !! throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts a view shows, joined with " | ". */
    fun texts(view: View): String = when {
        // Hidden subtrees add nothing, and empty child texts are filtered out, so no " | "
        // separator is doubled.
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }
            .filter { it.isNotEmpty() }.joinToString(" | ")
        else -> ""
    }
}
