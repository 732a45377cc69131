/*
 * Robolectric tests of language selection: list order and the checked row under different device
 * locales, and a chosen language carried through Home, a reopened list and the next start. rows
 * reads the activity's private mLanguages by reflection and turns it into strings, so order and
 * checked state compare as one list. tap sends real touch events, for a view that a plain click
 * helper would bypass.
 */
package com.welvavik.pressure

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.language.activity.LanguageActivity
import com.welvavik.pressure.scences.language.model.Country
import com.welvavik.pressure.scences.splash.SplashActivity
import com.welvavik.pressure.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** Job 3: the language list, the choice and what it changes. */
class LanguageTest : AppTest() {
    /**
     * Each Country becomes its name, with * marking the checked one.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(activity: LanguageActivity): List<String> =
        (LanguageActivity::class.java.getDeclaredField("mLanguages").apply { isAccessible = true }
            .get(activity) as List<Country>).map { it.name + if (it.check) "*" else "" }

    /** A finger tap at the centre of [view], sent through the window as the screen would. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // getLocationInWindow gives the view's top-left corner in window coordinates, so x and y
        // are its centre in the same space the root view dispatches in.
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        idle()
    }

    @Test
    fun deviceLanguageIsCheckedAfterEnglishAndTheLastLanguage() {
        Locale.setDefault(Locale.FRENCH)
        // A French device locale moves Français to third place, after English and Türkçe, and
        // checks it.
        assertEquals(listOf("English", "Türkçe", "Français*", "Español"), rows(start(LanguageActivity::class.java)).take(4))
        // An unsupported language leaves the normal order, with English checked at position 0.
        Locale.setDefault(Locale("zz"))
        val list = start(LanguageActivity::class.java)
        assertEquals(listOf("English*", "Türkçe", "Español"), rows(list).take(3))
        assertEquals(0, list.mPosCheck)
    }

    @Test
    fun chosenLanguageReachesHomeAndTheNextStart() {
        val list = start(LanguageActivity::class.java)
        // Row 3 is Français in the normal order; the click only checks it and does not reorder the
        // list.
        click(row(list.findViewById(R.id.rvLanguage), 3))
        assertEquals(listOf("English", "Türkçe", "Español", "Français*"), rows(list).take(4))
        click(list.findViewById(R.id.btnTickLanguage))
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(R.drawable.ic_flag_france, Utils.getCurrentFlag(app))
        val home = start(HomeActivity::class.java)
        // "Suivi" is the French title, so Home uses the saved language.
        assertEquals("Suivi", home.findViewById<TextView>(R.id.txtTitle).text.toString())
        // The word under the flag passes a tap on to imgFlag.
        tap((home.findViewById<View>(R.id.imgFlag).parent as ViewGroup).getChildAt(1))
        val opened = nextStarted()!!
        assertEquals(LanguageActivity::class.java.name, opened.component!!.className)
        val again = start(LanguageActivity::class.java, opened)
        // On reopening, the saved language moves to third place, as the device language did.
        assertEquals("Français*", rows(again)[2])
        start(SplashActivity::class.java)
        idle(5)
        // Once a language is saved, the splash goes to Home instead of the language list.
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
