/*
 * Robolectric tests of the heart rate screen. Each test starts HeartRateActivity through the
 * shared AppTest helpers and drives it by clicks and dialog lookups. It then checks the heart rate
 * database, the record list, the exported CSV file or the intents the screen launches. Records are
 * read back through dao, so assertions see what the screen stored as well as what it shows. Two
 * tests use reflection: one calls applyValueIntoView directly, and the other reads
 * MeasureActivity's mCamera to feed camera frames. The measurement test passes MeasureActivity's
 * result back with receiveResult, so both ends of the request for a result are checked.
 */
package com.welvavik.pressure

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.shawnlin.numberpicker.NumberPicker
import com.welvavik.pressure.data.database.HeartRateDatabase
import com.welvavik.pressure.scences.measure.HeartRateActivity
import com.welvavik.pressure.scences.measure.MeasureActivity
import com.welvavik.pressure.scences.measure.chart.ChartActivity
import com.welvavik.pressure.utils.Utils
import com.welvavik.pressure.utils.measuring.model.HeartRate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.time.Duration
import java.util.Date
import kotlin.math.PI
import kotlin.math.sin

/** Job 8: heart rate records, the measurement, the chart, the export and the rating dialog. */
class HeartRateTest : AppTest() {
    /**
     * A getter, so the database and DAO are looked up again on every use rather than once per test
     * object.
     */
    private val dao get() = HeartRateDatabase.getInstance(app).heartRateDao()

    /**
     * Adds or edits one record: opens the record dialog with open, sets the picker to bpm and
     * saves.
     */
    private fun save(screen: HeartRateActivity, bpm: Int, open: View) {
        click(open)
        val edit = dialog()
        edit.findViewById<NumberPicker>(R.id.numberPicker).value = bpm
        click(edit.findViewById(R.id.btnSave))
        // After a save another dialog can be on top (the rating test shows it is the rating
        // dialog). It is closed with btnMaybeLater so the next save starts from the screen again.
        if (dialog().isShowing) click(dialog().findViewById(R.id.btnMaybeLater))
    }

    @Test
    fun bandsAtTheirEdges() {
        val screen = start(HeartRateActivity::class.java)
        click(screen.findViewById(R.id.btnAddData))
        val edit = dialog()
        // Reached by reflection, with Int::class.java standing for the primitive int parameter, so
        // band labels can be checked without going through the picker.
        val apply = HeartRateActivity::class.java.getDeclaredMethod("applyValueIntoView", Int::class.java)
        apply.isAccessible = true
        // Each pair sits on one side of a band edge: 59 slow and 60 normal at the lower edge, 100
        // still normal and 101 fast at the upper one, so normal covers 60 to 100 inclusive.
        for ((bpm, state) in listOf(59 to R.string.txt_slow, 60 to R.string.txt_normal1, 100 to R.string.txt_normal1, 101 to R.string.txt_fast)) {
            apply.invoke(screen, bpm)
            // The bpm is the assertion message, so a failure names the edge.
            assertEquals("$bpm", screen.getString(state), edit.findViewById<TextView>(R.id.tvState).text.toString())
        }
    }

    @Test
    fun editKeepsTheRecordsIdAndPositionAndDeleteRemovesIt() {
        val screen = start(HeartRateActivity::class.java)
        save(screen, 72, screen.findViewById(R.id.btnAddData))
        save(screen, 80, screen.findViewById(R.id.btnAddData))
        val list = screen.findViewById<RecyclerView>(R.id.rvHeartRate)
        assertTrue(texts(row(list, 0)).contains(screen.getString(R.string.txt_normal1)))
        // Ids are taken before the edit, so the later check proves the edit updates the record in
        // place and keeps its id and its place in getAll().
        val ids = dao.getAll().map { it.id }
        click(row(list, 0))
        val edit = dialog()
        edit.findViewById<NumberPicker>(R.id.numberPicker).value = 110
        click(edit.findViewById(R.id.btnEditAdd))
        // The tag is typed into the newest dialog (opened by btnEditAdd), while the record is then
        // saved through edit, the record dialog held from before.
        dialog().findViewById<EditText>(R.id.edtNewTag).setText("run")
        click(dialog().findViewById(R.id.btnSaveTag))
        click(edit.findViewById(R.id.btnSave))
        // Each record is rendered as "id bpm tag": the edited one keeps its id and first place
        // with 110 and run; the other has an empty tag, which leaves a trailing space.
        assertEquals(listOf("${ids[0]} 110 run", "${ids[1]} 80 "), dao.getAll().map { "${it.id} ${it.heartRate} ${it.tag}" })
        // 110 is above 100, so the first row's label changes from normal to fast.
        assertTrue(texts(row(list, 0)).contains(screen.getString(R.string.txt_fast)))
        click(row(list, 0).findViewById(R.id.btnItemDelete))
        // The delete needs the confirmation click; only then is the record gone from both the
        // database and the adapter.
        click(dialog().findViewById(R.id.btnDelete))
        assertEquals(listOf(80), dao.getAll().map { it.heartRate })
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun exportWritesTheCsvAndOpensTheShareChooser() {
        dao.insert(HeartRate(0, 72, 1_700_000_000_000, "rest"))
        val screen = start(HeartRateActivity::class.java)
        click(screen.findViewById(R.id.btnExport))
        // The expected date uses the same pattern and the default locale and time zone, so the
        // comparison holds wherever the test runs; it is quoted in the CSV because it contains a
        // comma.
        val date = DateFormat.format("MMM dd, yyyy HH:mm", Date(1_700_000_000_000))
        val file = File(screen.getExternalFilesDir(null), "Blood_Pressure/MyHeartRate.csv")
        assertEquals(listOf("Date,Heart Rate,Tag", "\"$date\",72,rest"), file.readLines())
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT; its EXTRA_STREAM must be a content
        // Uri from the app's provider authority.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.welvavik.pressure.provider", uri.authority)
    }

    @Test
    fun ratingButtonTakesTwoStepsForAGoodRatingAndOneForABadOne() {
        val screen = start(HeartRateActivity::class.java)
        click(screen.findViewById(R.id.btnAddData))
        // Saving with the picker untouched is enough to bring up the rating dialog.
        click(dialog().findViewById(R.id.btnSave))
        val rating = dialog()
        val button = rating.findViewById<Button>(R.id.btnRatingApp)
        rating.findViewById<AppCompatRatingBar>(R.id.ratingbar).rating = 5f
        assertEquals(View.VISIBLE, button.visibility)
        // At 5 stars the first click only relabels the button to rate_us and records nothing; the
        // second opens the store page and marks the app as rated.
        click(button)
        assertEquals(screen.getString(R.string.rate_us), button.text.toString())
        assertFalse(Utils.isRating(app))
        click(button)
        assertTrue(nextStarted()!!.dataString!!.contains("details?id=com.welvavik.pressure"))
        assertTrue(Utils.isRating(app))
        rating.findViewById<AppCompatRatingBar>(R.id.ratingbar).rating = 2f
        // At 2 stars one click sends a mail intent (wrapped in a chooser, read from EXTRA_INTENT)
        // and closes the dialog.
        click(button)
        val mail = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertFalse(rating.isShowing)
    }

    @Test
    fun measuringAPulseOf75BringsItIntoTheAddDialog() {
        // Registers camera 0 and grants CAMERA so that MeasureActivity can open a camera under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = start(HeartRateActivity::class.java)
        click(screen.findViewById(R.id.btnStartMeasure))
        val request = shadowOf(screen).nextStartedActivityForResult
        // Robolectric only records the requested start, so the measuring screen is built by hand
        // from that intent.
        val measure = start(MeasureActivity::class.java, request.intent)
        val camera = MeasureActivity::class.java.getDeclaredField("mCamera").apply { isAccessible = true }.get(measure) as Camera
        val size = camera.parameters.previewSize
        val pixels = size.width * size.height
        // Up to 1000 frames, about 33 s of clock; once the activity finishes with its result, the
        // remaining iterations do nothing.
        repeat(1000) {
            if (measure.isFinishing) return@repeat
            // A 75 bpm pulse in the red of a fingertip frame, at the time the app reads.
            val luma = (80 + 5 * sin(2 * PI * SystemClock.uptimeMillis() * 75 / 60_000.0)).toInt().toByte()
            // The frame has NV21 size: width*height luma bytes, then half as many interleaved
            // chroma bytes, so pixels * 3 / 2 in total. V=200 and U=128 make it reddish, as a
            // fingertip on the lens would.
            val frame = ByteArray(pixels * 3 / 2) { if (it < pixels) luma else if ((it - pixels) % 2 == 0) 200.toByte() else 128.toByte() }
            shadowOf(camera).invokePreviewCallback(frame)
            // Idling the paused main looper also moves SystemClock. At 75 per minute (1.25 Hz, an
            // 800 ms cycle), each cycle spans about 24 frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33))
        }
        assertEquals(Activity.RESULT_OK, shadowOf(measure).resultCode)
        val bpm = shadowOf(measure).resultIntent.getIntExtra("VALUE", 0)
        // Accepts results from 72 to 78.
        assertEquals(75.0, bpm.toDouble(), 3.0)
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(measure).resultIntent)
        assertEquals(bpm, dialog().findViewById<NumberPicker>(R.id.numberPicker).value)
    }

    @Test
    fun chartButtonOpensABarPerRecord() {
        dao.insert(HeartRate(0, 72, 1_700_000_000_000, ""))
        dao.insert(HeartRate(0, 110, 1_700_000_100_000, ""))
        val screen = start(HeartRateActivity::class.java)
        click(screen.findViewById(R.id.btnOpenChart))
        val chart = start(ChartActivity::class.java, nextStarted())
        // One bar per record, holding its bpm, with the earlier record first.
        assertEquals(listOf(72f, 110f), chart.findViewById<BarChart>(R.id.chartHeartRate).barValues)
    }
}
