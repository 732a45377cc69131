/*
 * Robolectric tests of the blood pressure screens. They check the category text for picker values
 * at each band edge. They walk a new record from the home button through the date, time and note
 * dialogs to the stored row and the list. They also check that the note editor keeps deletions
 * only on Save.
 */
package com.welvavik.pressure

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.data.database.TrackerDatabase
import com.welvavik.pressure.database.SharePrefDB
import com.welvavik.pressure.scences.bloodpressure.BloodPressureActivity
import com.welvavik.pressure.scences.edit_add_note.activity.EditAddNoteActivity
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.home.fragment.HomeFragment
import com.welvavik.pressure.scences.record.activity.AddNewRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 7: blood pressure records, a new record and its note tags. */
class BloodPressureTest : AppTest() {
    /**
     * Systolic is set first, because only the diastolic listener is fired, and the category is
     * read after it runs.
     */
    private fun category(record: AddNewRecordActivity, systolic: Int, diastolic: Int): String {
        record.findViewById<NumberPicker>(R.id.pickerSystolic).value = systolic
        val picker = record.findViewById<NumberPicker>(R.id.pickerDiastolic)
        picker.value = diastolic
        // Setting NumberPicker.value from code fires no change listener, so the test calls the
        // registered listener by hand to make the screen recompute txtTypeInfo.
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 50, diastolic)
        return record.findViewById<TextView>(R.id.txtTypeInfo).text.toString()
    }

    @Test
    fun categoriesAtTheirEdges() {
        val record = start(AddNewRecordActivity::class.java)
        // Each pair sits just on one side of a boundary: 119/79 is normal and 120/79 elevated;
        // 130/79 is stage 1, and so is 125/85 through the diastolic alone; 140/79 is stage 2 and
        // 181/79 the level 05 text.
        for ((pressure, name) in listOf(119 to 79 to R.string.txt_normal_blood_pressure,
                120 to 79 to R.string.txt_elevated_blood_pressure, 130 to 79 to R.string.txt_high_blood_pressure_stage_1,
                125 to 85 to R.string.txt_high_blood_pressure_stage_1, 140 to 79 to R.string.txt_high_blood_pressure_stage_2,
                181 to 79 to R.string.txt_diagnose_level_05)) {
            // The message is the Pair's text, such as "(120, 79)", so a failure names the case.
            assertEquals("$pressure", record.getString(name), category(record, pressure.first, pressure.second))
        }
    }

    @Test
    fun newRecordIsSavedWithDateTimeAndTagsAndListed() {
        val home = start(HomeActivity::class.java)
        // The blood pressure button lives in HomeFragment's view, not in the activity layout, so
        // the fragment is found first.
        click(home.supportFragmentManager.fragments.first { it is HomeFragment }.requireView().findViewById(R.id.btnBloodPressure))
        // A click only records the start request; the test builds the next screen from that intent
        // itself.
        val records = start(BloodPressureActivity::class.java, nextStarted())
        click(records.findViewById(R.id.btnAddRecord))
        val record = start(AddNewRecordActivity::class.java, nextStarted())
        // Pulse has no listener call here; the screen reads it when it saves.
        record.findViewById<NumberPicker>(R.id.pickerPulse).value = 80
        assertEquals(record.getString(R.string.txt_high_blood_pressure_stage_2), category(record, 150, 95))
        // The date dialog's month is zero-based, so 2026, 0, 5 is 5 January 2026, which is stored
        // as "05/01/2026".
        click(record.findViewById(R.id.btnDate))
        (dialog() as DatePickerDialog).apply { updateDate(2026, 0, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(record.findViewById(R.id.btnTime))
        (dialog() as TimePickerDialog).apply { updateTime(8, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(record.findViewById(R.id.layoutAddNote))
        val notes = dialog()
        click(notes.findViewById(R.id.btnEditAddBpNote))
        // The note editor is started for a result. The same request intent is passed back through
        // receiveResult so the record screen matches it to its request.
        val request = shadowOf(record).nextStartedActivityForResult
        val edit = start(EditAddNoteActivity::class.java, request.intent)
        edit.findViewById<EditText>(R.id.edtNote).setText("After walk")
        click(edit.findViewById(R.id.btnAddNote))
        click(edit.findViewById(R.id.btnSave))
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        shadowOf(record).receiveResult(request.intent, Activity.RESULT_OK, null)
        // After the result comes back the tag list holds the new note, so row 0 is "After walk"
        // and clicking it selects that tag.
        click(row(notes.findViewById(R.id.rvTags), 0))
        click(notes.findViewById(R.id.btnSaveBpNote))
        click(record.findViewById(R.id.btnSave))
        val saved = TrackerDatabase.getInstance(app).trackerDao().getAll().single()
        // The stored note holds the category text, and listTag is compared through its toString as
        // "[After walk]".
        assertEquals(listOf("05/01/2026", "08:05", "150/95/80", record.getString(R.string.txt_high_blood_pressure_stage_2), "[After walk]"),
            listOf(saved.date, saved.time, "${saved.systolic}/${saved.diastolic}/${saved.pulse}", saved.note, "${saved.listTag}"))
        val shown = start(BloodPressureActivity::class.java, nextStarted())
        assertTrue(texts(row(shown.findViewById<RecyclerView>(R.id.rvTracker), 0)).contains("150/95"))
    }

    @Test
    fun editNotesSavesRemovalsAndBackKeepsTheStoredTags() {
        // Seeds two stored notes so the editor list has rows to delete.
        SharePrefDB.getInstance(app).setValueSetString("KeyChipNotes", setOf("A", "B"))
        val cancelled = start(EditAddNoteActivity::class.java)
        click(row(cancelled.findViewById(R.id.rvNotes), 0).findViewById(R.id.btnDeleteNote))
        // Back after a deletion must cancel and leave the stored set as it was; only Save writes
        // deletions, which leaves one note.
        cancelled.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertEquals(setOf("A", "B"), SharePrefDB.getInstance(app).getValueSetString("KeyChipNotes"))
        val saved = start(EditAddNoteActivity::class.java)
        click(row(saved.findViewById(R.id.rvNotes), 0).findViewById(R.id.btnDeleteNote))
        click(saved.findViewById(R.id.btnSave))
        assertEquals(1, SharePrefDB.getInstance(app).getValueSetString("KeyChipNotes").size)
    }
}
