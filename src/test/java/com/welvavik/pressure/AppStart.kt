package com.welvavik.pressure

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part under Robolectric: starts the activity the manifest names MAIN/LAUNCHER (so
 * MyApplication runs first), lets the main looper run through each screen and prints every
 * activity that comes up with the texts it shows. Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Resolves the activity the manifest marks MAIN/LAUNCHER; a null intent ends the loop.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            // setup() drives create, start, resume and visible before the looper is run.
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Five seconds of main-looper time lets delayed posts fire before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            println("== ${cls.simpleName}")
            printTexts(activity.window.decorView)
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun printTexts(view: View) {
        // A hidden view's whole subtree is skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("   ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
