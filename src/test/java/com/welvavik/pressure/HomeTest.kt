/*
 * Robolectric tests of the home screen: the bottom bar's page switching, the tracker tiles, the
 * info cards and the BMI calculator. Home is started fresh in each UI test, and its pages are
 * reached through the fragments the pager has attached. Navigation is checked only by the class of
 * the next started intent, and the detail screen is then built by hand from that intent. The BMI
 * test checks the static calculation and category first, then the same values through the screen's
 * fields and its toast for bad input.
 */
package com.welvavik.pressure

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welvavik.pressure.scences.bloodpressure.BloodPressureActivity
import com.welvavik.pressure.scences.bloodsugar.BloodSugarActivity
import com.welvavik.pressure.scences.bmi.BMIActivity
import com.welvavik.pressure.scences.guide.activity.GuideActivity
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.home.fragment.HomeFragment
import com.welvavik.pressure.scences.home.fragment.InfoFragment
import com.welvavik.pressure.scences.info.activity.DetailInfoActivity
import com.welvavik.pressure.scences.measure.HeartRateActivity
import com.welvavik.pressure.scences.scanner.FoodScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 4, 5, 10 and 11: Home's pages, tiles and info cards, and the BMI screen. */
class HomeTest : AppTest() {
    /**
     * Returns the view of the first attached fragment of type cls; requireView throws if that page
     * has no view yet.
     */
    private fun page(home: HomeActivity, cls: Class<*>) =
        home.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()

    @Test
    fun bottomBarSwitchesPageTitleAndColours() {
        val home = start(HomeActivity::class.java)
        val active = home.getColor(R.color.color_toolbar_main)
        // Each row holds: the button, the expected pager index, the title string and the one label
        // that should take the active colour. Home comes last so the way back from another page is
        // checked too.
        for (tab in listOf(
            intArrayOf(R.id.btnInfo, 1, R.string.txt_info_knowledge, R.id.txtInfo),
            intArrayOf(R.id.btnAlarm, 2, R.string.txt_alarm, R.id.txtAlarm),
            intArrayOf(R.id.btnSettings, 3, R.string.txt_settings, R.id.txtSettings),
            intArrayOf(R.id.btnHome, 0, R.string.txt_home, R.id.txtTracker))) {
            click(home.findViewById(tab[0]))
            assertEquals(tab[1], home.findViewById<ViewPager2>(R.id.viewPagerMain).currentItem)
            assertEquals(home.getString(tab[2]), home.findViewById<TextView>(R.id.txtTitle).text.toString())
            for (label in listOf(R.id.txtTracker, R.id.txtInfo, R.id.txtAlarm, R.id.txtSettings)) {
                // Each check is true only for the tab's own label and for no other label, so
                // exactly one label carries the active colour.
                assertEquals(label == tab[3], home.findViewById<TextView>(label).currentTextColor == active)
            }
        }
    }

    @Test
    fun homeTilesOpenTheirScreens() {
        val home = start(HomeActivity::class.java)
        for ((tile, screen) in listOf(R.id.btnHeartRate to HeartRateActivity::class.java,
                R.id.btnBloodPressure to BloodPressureActivity::class.java,
                R.id.btnBloodSugar to BloodSugarActivity::class.java, R.id.btnBMI to BMIActivity::class.java,
                R.id.btnFoodScanner to FoodScannerActivity::class.java)) {
            // nextStarted takes the next launched intent, so each tile must start its own screen
            // before the next tile is clicked.
            click(page(home, HomeFragment::class.java).findViewById(tile))
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun infoCardsOpenTheirDetailsAndTheGuide() {
        val home = start(HomeActivity::class.java)
        val cards = page(home, InfoFragment::class.java).findViewById<RecyclerView>(R.id.rvInfoKnowledge)
        // The fourth card (row 3) sends pos 3, and its detail shows txt_title_info_4, so pos
        // counts from 0 while the string names count from 1.
        click(row(cards, 3))
        val detail = nextStarted()!!
        assertEquals(3, detail.getIntExtra("pos", -1))
        val shown = texts(start(DetailInfoActivity::class.java, detail).window.decorView)
        assertTrue(shown, shown.contains(home.getString(R.string.txt_title_info_4)))
        // Row 7 opens the guide instead of a detail page.
        click(row(cards, 7))
        assertEquals(GuideActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun bmiAndItsCategoryAtTheBoundaries() {
        // 70 / 1.75² = 22.857…, expected as 22.9, so the result is rounded to one decimal.
        assertEquals(22.9f, BMIActivity.calculateBmi(70f, 175f))
        // The pairs straddle each boundary on the one-decimal grid: below 18.5 underweight, 18.5
        // to 24.9 normal, 25 to 29.9 overweight, 30 and above obese.
        for ((bmi, category) in listOf(18.4f to R.string.txt_bmi_underweight, 18.5f to R.string.txt_bmi_normal,
                24.9f to R.string.txt_bmi_normal, 25f to R.string.txt_bmi_overweight,
                29.9f to R.string.txt_bmi_overweight, 30f to R.string.txt_bmi_obese)) {
            assertEquals(category, BMIActivity.getCategory(bmi))
        }
        val screen = start(BMIActivity::class.java)
        screen.findViewById<EditText>(R.id.edtWeight).setText("70")
        screen.findViewById<EditText>(R.id.edtHeight).setText("175")
        click(screen.findViewById(R.id.btnCalculate))
        assertEquals("BMI: 22.9", screen.findViewById<TextView>(R.id.txtBmiValue).text.toString())
        assertEquals("Normal", screen.findViewById<TextView>(R.id.txtBmiCategory).text.toString())
        screen.findViewById<EditText>(R.id.edtHeight).setText("0")
        // A height of 0 gives no BMI; the screen shows the please-enter-content toast instead.
        click(screen.findViewById(R.id.btnCalculate))
        assertEquals(screen.getString(R.string.txt_please_enter_content), toast())
    }
}
