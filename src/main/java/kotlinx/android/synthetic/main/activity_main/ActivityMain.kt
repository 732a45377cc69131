// Stands in for the synthetic package that the removed Kotlin Android Extensions plugin generated
// from activity_main.xml: one property per view HomeActivity uses, each a findViewById.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.welvavik.pressure.R

/**
 * Each property is an extension getter with no backing field, so every read runs findViewById on
 * the activity's current content again. The getters only find views in an activity whose content
 * view holds these ids. Keep a local variable when one view is used many times in a row.
 */
val Activity.viewPagerMain: ViewPager2 get() = findViewById(R.id.viewPagerMain)
val Activity.imgFlag: ImageView get() = findViewById(R.id.imgFlag)
val Activity.txtTitle: TextView get() = findViewById(R.id.txtTitle)

/**
 * The overlay and its five controls: four LinearLayout buttons and a TextView button that closes
 * it.
 */
val Activity.layoutChooseAlarm: FrameLayout get() = findViewById(R.id.layoutChooseAlarm)
val Activity.btnBloodPressure: LinearLayout get() = findViewById(R.id.btnBloodPressure)
val Activity.btnHeartRate: LinearLayout get() = findViewById(R.id.btnHeartRate)
val Activity.btnBloodSugar: LinearLayout get() = findViewById(R.id.btnBloodSugar)
val Activity.btnBMI: LinearLayout get() = findViewById(R.id.btnBMI)
val Activity.btnCloseMenu: TextView get() = findViewById(R.id.btnCloseMenu)

/**
 * The bottom bar: five button layouts, each followed by an icon and a label that can be restyled
 * on their own to mark the selected tab.
 */
val Activity.btnHome: LinearLayout get() = findViewById(R.id.btnHome)
val Activity.btnInfo: LinearLayout get() = findViewById(R.id.btnInfo)
val Activity.btnAlarm: LinearLayout get() = findViewById(R.id.btnAlarm)
val Activity.btnMeasure: LinearLayout get() = findViewById(R.id.btnMeasure)
val Activity.btnSettings: LinearLayout get() = findViewById(R.id.btnSettings)
val Activity.imgTracker: ImageView get() = findViewById(R.id.imgTracker)
val Activity.txtTracker: TextView get() = findViewById(R.id.txtTracker)
val Activity.imgInfoMain: ImageView get() = findViewById(R.id.imgInfoMain)
val Activity.txtInfo: TextView get() = findViewById(R.id.txtInfo)
val Activity.imgAlarm: ImageView get() = findViewById(R.id.imgAlarm)
val Activity.txtAlarm: TextView get() = findViewById(R.id.txtAlarm)
val Activity.imgMeasure: ImageView get() = findViewById(R.id.imgMeasure)
val Activity.txtMeasure: TextView get() = findViewById(R.id.txtMeasure)
val Activity.imgSettings: ImageView get() = findViewById(R.id.imgSettings)
val Activity.txtSettings: TextView get() = findViewById(R.id.txtSettings)

/**
 * A LinearLayout shown while an ad loads.
 */
val Activity.layoutLoadingAds: LinearLayout get() = findViewById(R.id.layoutLoadingAds)
