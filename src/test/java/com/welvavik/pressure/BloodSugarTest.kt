/*
 * Robolectric tests of the blood sugar screen. They check the band chosen at each edge in both
 * units and the conversion when the unit flips. They check that a value entered in a comma locale
 * is still read. The rest follow a record through tagging, editing and deleting with the chart and
 * empty view following, and check the CSV export and share chooser.
 */
package com.welvavik.pressure

import android.app.Dialog
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.welvavik.pressure.data.database.BloodSugarDatabase
import com.welvavik.pressure.data.model.BloodSugar
import com.welvavik.pressure.scences.bloodsugar.BloodSugarActivity
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.utils.Utils
import com.welvavik.pressure.utils.custom.ItemTypeSugar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.Date

/** Job 9: blood sugar records, units, bands, tags, chart and export. */
class BloodSugarTest : AppTest() {
    /**
     * A getter, so each use asks for the current singleton, which resetSingletons renews for each
     * test.
     */
    private val dao get() = BloodSugarDatabase.getInstance(app).bloodSugarDao()

    /**
     * The Done action is what makes the dialog evaluate the value; the returned text is the band
     * label it then shows.
     */
    private fun enter(dialog: Dialog, value: String): String {
        dialog.findViewById<EditText>(R.id.edtValue).apply { setText(value) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        return dialog.findViewById<TextView>(R.id.tvState).text.toString()
    }

    /**
     * The expected label is read from the band row itself, so the test does not hard-code the
     * state strings.
     */
    private fun band(dialog: Dialog, id: Int) = dialog.findViewById<ItemTypeSugar>(id).getState()

    @Test
    fun bandsAtTheirEdgesInBothUnits() {
        val screen = start(BloodSugarActivity::class.java)
        click(screen.findViewById(R.id.btnAdd))
        val dialog = dialog()
        // The toggles add up on the same dialog: the first group runs in mg/dL with 0 toggles, and
        // the second flips once to mmol/L. In mg/dL 71.9 is low, 72 normal, 99.5 pre-diabetes and
        // 126.5 diabetes; in mmol/L 3.95 is low, 4.0 normal, 5.6 pre-diabetes and 7.1 diabetes.
        for ((unitToggles, cases) in listOf(
                0 to listOf("70.5" to R.id.btnLow, "71.9" to R.id.btnLow, "72" to R.id.btnNormal, "99" to R.id.btnNormal,
                    "99.5" to R.id.btnPreDiabetes, "126" to R.id.btnPreDiabetes, "126.5" to R.id.btnDiabetes),
                1 to listOf("3.95" to R.id.btnLow, "4.0" to R.id.btnNormal, "5.5" to R.id.btnNormal,
                    "5.6" to R.id.btnPreDiabetes, "7.0" to R.id.btnPreDiabetes, "7.1" to R.id.btnDiabetes))) {
            repeat(unitToggles) { click(dialog.findViewById(R.id.btnUnit)) }
            for ((value, expected) in cases) assertEquals(value, band(dialog, expected), enter(dialog, value))
        }
    }

    @Test
    fun unitToggleConvertsTheValueAndAnInvalidValueIsReplaced() {
        val screen = start(BloodSugarActivity::class.java)
        click(screen.findViewById(R.id.btnAdd))
        val dialog = dialog()
        val field = dialog.findViewById<EditText>(R.id.edtValue)
        enter(dialog, "75")
        click(dialog.findViewById(R.id.btnUnit))
        // 75 mg/dL / 18 = 4.17, shown to one decimal as 4.2, and the low band's range text
        // switches to mmol/L.
        assertEquals("4.2", field.text.toString())
        assertTrue(texts(dialog.findViewById(R.id.btnLow)).contains("<4.0"))
        click(dialog.findViewById(R.id.btnUnit))
        // Flipping back expects 75.0 rather than 4.2 × 18 = 75.6.
        assertEquals("75.0", field.text.toString())
        // 700 is rejected: the field returns to the last valid 75.0, the band stays normal and a
        // toast explains why.
        assertEquals(band(dialog, R.id.btnNormal), enter(dialog, "700"))
        assertEquals("75.0", field.text.toString())
        assertTrue(toast()!!.startsWith("Please enter a valid blood sugar"))
    }

    @Test
    fun saveTakesTheShownValueAlsoInACommaLocale() {
        // Choosing French and starting HomeActivity applies the app's language, so decimals appear
        // with a comma, e.g. "4,2".
        Utils.setLanguageChosen(app)
        Utils.setLanguageCode("fr", app)
        start(HomeActivity::class.java)
        val screen = start(BloodSugarActivity::class.java)
        click(screen.findViewById(R.id.btnAdd))
        val dialog = dialog()
        click(dialog.findViewById(R.id.btnUnit))
        val field = dialog.findViewById<EditText>(R.id.edtValue)
        assertEquals("4,2", field.text.toString())
        // Entering the comma text back must still parse; 4.2 mmol/L falls in the normal band.
        assertEquals(band(dialog, R.id.btnNormal), enter(dialog, field.text.toString()))
        // Save without the Done key takes the value in the field.
        field.setText("7.5")
        // 7.5 in mmol/L is above the 7.0 edge, so the stored state is 3, the diabetes band, with
        // unit factor 1.0.
        click(dialog.findViewById(R.id.btnSave))
        val saved = dao.getAll().single()
        assertEquals("7.5 1.0 3", "${saved.value} ${saved.unit} ${saved.state}")
    }

    @Test
    fun addTagEditAndDeleteWithTheChartFollowing() {
        val screen = start(BloodSugarActivity::class.java)
        click(screen.findViewById(R.id.btnAdd))
        val dialog = dialog()
        enter(dialog, "75")
        click(dialog.findViewById(R.id.btnTag))
        // The tag dialog opens on top, so dialog() now returns it while the local dialog still
        // holds the record dialog.
        dialog().findViewById<EditText>(R.id.edtNewTag).setText("fasting")
        click(dialog().findViewById(R.id.btnSaveTag))
        click(dialog.findViewById(R.id.btnSave))
        val list = screen.findViewById<RecyclerView>(R.id.rvBloodSugar)
        // The test keeps using the first dialog after the row tap, so it relies on the screen
        // reusing one dialog for adding and editing.
        click(row(list, 0))
        assertEquals(band(dialog, R.id.btnDiabetes), enter(dialog, "130"))
        click(dialog.findViewById(R.id.btnSave))
        val saved = dao.getAll().single()
        // The edit keeps the single row, its tag and the mg/dL factor 18.0, and 130 moves it to
        // state 3.
        assertEquals("130.0 18.0 3 fasting", "${saved.value} ${saved.unit} ${saved.state} ${saved.tag}")
        assertEquals(listOf(130f), screen.findViewById<BarChart>(R.id.chartBloodSugar).barValues)
        click(row(list, 0))
        // Opening the add form after an edit must not carry over the edited record's tag.
        click(screen.findViewById(R.id.btnAddData))
        assertEquals("", dialog.findViewById<TextView>(R.id.tvTag).text.toString())
        click(dialog.findViewById(R.id.btnCancel))
        click(row(list, 0).findViewById(R.id.btnItemDelete))
        // Deleting goes through a confirm dialog; once the last row is gone the empty view shows.
        click(dialog().findViewById(R.id.btnDelete))
        assertTrue(dao.getAll().isEmpty())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutEmpty).visibility)
    }

    @Test
    fun exportWritesTheCsvAndOpensTheShareChooser() {
        // Arguments: id 0, value 75 with unit factor 18 (mg/dL), state 1, time in epoch
        // milliseconds and a tag.
        dao.insert(BloodSugar(0, 75f, 18f, 1, 1_700_000_000_000, tag = "fasting"))
        val screen = start(BloodSugarActivity::class.java)
        click(screen.findViewById(R.id.btnExport))
        // The date is formatted with the export's pattern and the default time zone, so the
        // expected line does not depend on where the test runs.
        val date = DateFormat.format("MMM dd, yyyy HH:mm", Date(1_700_000_000_000))
        val file = File(screen.getExternalFilesDir(null), "Blood_Pressure/MYBloodSugar.csv")
        // State 1 is written as "Normal", the Type column is left empty and the date is quoted
        // because it holds a comma.
        assertEquals(listOf("Date,Blood Sugar Value,State,Type,Tag", "\"$date\",75.0,Normal,,fasting"), file.readLines())
        assertEquals(Intent.ACTION_CHOOSER, nextStarted()!!.action)
    }
}
