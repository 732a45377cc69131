/*
 * Lets the user enter a blood pressure reading (systolic, diastolic and pulse from three number
 * pickers, plus date, time and selected note tags) and stores it as a Tracker row. onCreate sets
 * the pickers' ranges, fills in the current date and time and builds two dialogs once;
 * handleEvents then wires the listeners, several of which read from those dialogs. Each systolic
 * or diastolic change reruns updateStatusUI, which repaints the category label, icon and tint.
 * Save inserts the record and then hands off to the ad flow, and only onAdDismissed leaves for
 * BloodPressureActivity.
 */
package com.welvavik.pressure.scences.record.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.data.database.TrackerDatabase
import com.welvavik.pressure.data.model.Tracker
import com.welvavik.pressure.database.SharePrefDB
import com.welvavik.pressure.scences.ads.AdsListener
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.bloodpressure.BloodPressureActivity
import com.welvavik.pressure.scences.edit_add_note.activity.EditAddNoteActivity
import com.welvavik.pressure.scences.record.adapter.TagGrid
import com.welvavik.pressure.scences.record.adapter.TagNoteAdapter
import com.welvavik.pressure.scences.shop.BillingClientSetup
import com.welvavik.pressure.utils.Utils
import com.google.android.gms.ads.AdView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements AdsListener so the ad manager can call back with onWaitAds while an ad loads and
 * onAdDismissed once it closes.
 */
class AddNewRecordActivity : AppCompatActivity(), AdsListener {

    /**
     * Created in initData, so it must exist before handleEvents, the save handler or
     * onActivityResult touches it.
     */
    private lateinit var mTagNoteAdapter: TagNoteAdapter
    /**
     * Built once in initData and reused on every tap of the type info card; nulled in onDestroy.
     */
    private var mDialogInfo: Dialog? = null
    /**
     * Bottom sheet style dialog holding the tag grid and its close, edit and save buttons; also
     * nulled in onDestroy.
     */
    private var mDialogBPNote: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_record)
        // initData has to run first, because handleEvents attaches listeners to views inside
        // mDialogInfo and mDialogBPNote, and the safe calls there would silently skip them if the
        // dialogs were still null.
        initData()
        handleEvents()
    }

    private fun initData() {
        // The banner loads only when the user has not upgraded and AdsManager allows banners; in
        // the other two cases the ad view is hidden.
        if (!BillingClientSetup.isUpgraded(this)) {
            if (AdsManager.IsShowBannerAds) {
                Utils.loadBannerAds(findViewById(R.id.adView))
            } else {
                findViewById<AdView>(R.id.adView).visibility = View.GONE
            }
        } else {
            findViewById<AdView>(R.id.adView).visibility = View.GONE
        }
        // Systolic and diastolic run 20 to 300 and start at 50; pulse runs 20 to 200 and starts at
        // 20.
        findViewById<NumberPicker>(R.id.pickerSystolic).minValue = 20
        findViewById<NumberPicker>(R.id.pickerSystolic).maxValue = 300
        findViewById<NumberPicker>(R.id.pickerSystolic).value = 50

        findViewById<NumberPicker>(R.id.pickerDiastolic).minValue = 20
        findViewById<NumberPicker>(R.id.pickerDiastolic).maxValue = 300
        findViewById<NumberPicker>(R.id.pickerDiastolic).value = 50

        findViewById<NumberPicker>(R.id.pickerPulse).minValue = 20
        findViewById<NumberPicker>(R.id.pickerPulse).maxValue = 200
        findViewById<NumberPicker>(R.id.pickerPulse).value = 20

        // With wrapping off, scrolling stops at the range ends instead of jumping from 300 back to
        // 20.
        findViewById<NumberPicker>(R.id.pickerSystolic).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.pickerDiastolic).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.pickerPulse).wrapSelectorWheel = false

        // Runs after the starting values are set, so the card matches them; 50/50 falls in the
        // first branch.
        updateStatusUI()

        initDateTime()

        mDialogInfo = Dialog(this)
        mDialogInfo!!.setContentView(R.layout.layout_dialog_blood_pressure_type)
        mDialogInfo?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mDialogInfo?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        mDialogBPNote = Dialog(this)
        mDialogBPNote!!.setContentView(R.layout.layout_bp_notes_dialog)
        mDialogBPNote?.window?.setGravity(Gravity.BOTTOM)
        mDialogBPNote?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mDialogBPNote?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The saved chip set comes from shared preferences under "KeyChipNotes" and is copied into
        // a list for the adapter.
        val mListChips = ArrayList<String>()
        mListChips.addAll(SharePrefDB.getInstance(this).getValueSetString("KeyChipNotes").toList())

        mTagNoteAdapter =
            TagNoteAdapter(this, mListChips)
        // The RecyclerView is looked up inside the dialog's content view, which is why
        // setContentView on mDialogBPNote has to come first; the !! throws if the layout lacks
        // rvTags.
        TagGrid(this, mDialogBPNote?.findViewById<RecyclerView>(R.id.rvTags)!!, mTagNoteAdapter)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<ConstraintLayout>(R.id.layoutTypeInfo).setOnClickListener {
            Utils.setTrackEvent(this, "event_click", "button_info_new_record")
            mDialogInfo?.show()
        }

        // The info dialog's content was set in initData, so its button can be wired here once.
        mDialogInfo?.let { dialog ->
            dialog.findViewById<TextView>(R.id.btnGoIt).setOnClickListener {
                mDialogInfo?.dismiss()
            }
        }

        findViewById<NumberPicker>(R.id.pickerSystolic).setOnValueChangedListener { _, _, _ ->
            Utils.setTrackEvent(
                this,
                "event_swipenumber_picker_systolic_new_record",
                "number_picker_systolic_new_record"
            )
            updateStatusUI()
        }

        findViewById<NumberPicker>(R.id.pickerDiastolic).setOnValueChangedListener { _, _, _ ->
            Utils.setTrackEvent(
                this,
                "event_swipenumber_picker_diastolic_new_record",
                "number_picker_diastolic_new_record"
            )
            updateStatusUI()
        }

        // Pulse changes are only tracked, because updateStatusUI reads systolic and diastolic
        // alone.
        findViewById<NumberPicker>(R.id.pickerPulse).setOnValueChangedListener { _, _, _ ->
            Utils.setTrackEvent(
                this,
                "event_swipenumber_picker_pulse_new_record",
                "number_picker_pulse_new_record"
            )
        }

        findViewById<LinearLayout>(R.id.btnDate).setOnClickListener {
            Utils.setTrackEvent(this, "event_clickbutton_date_new_record", "button_date_new_record")
            showDialogChooseDate()
        }

        findViewById<LinearLayout>(R.id.btnTime).setOnClickListener {
            Utils.setTrackEvent(this, "event_clickbutton_time_new_record", "button_time_new_record")
            showDialogChooseTime()
        }

        findViewById<LinearLayout>(R.id.layoutAddNote).setOnClickListener {
            Utils.setTrackEvent(
                this,
                "event_clickbutton_add_note_new_record",
                "button_add_note_new_record"
            )
            mDialogBPNote?.show()
        }

        mDialogBPNote?.findViewById<ImageView>(R.id.btnCloseBpNote)?.setOnClickListener {
            mDialogBPNote?.dismiss()
        }

        mDialogBPNote?.findViewById<TextView>(R.id.btnEditAddBpNote)?.setOnClickListener {
            Utils.setTrackEvent(
                this,
                "event_clickbutton_edit_add_note_dialog_new_record",
                "button_edit_add_note_dialog_new_record"
            )
            val intent = Intent(this, EditAddNoteActivity::class.java)
            // Request code 10 is the value onActivityResult checks to reload the tags.
            startActivityForResult(intent, 10)
        }

        // Only closes the dialog; the selected tags stay in the adapter and are read when the
        // record is saved.
        mDialogBPNote?.findViewById<TextView>(R.id.btnSaveBpNote)?.setOnClickListener {
            Utils.setTrackEvent(
                this,
                "event_clickbutton_save_note_dialog_new_record",
                "button_save_note_dialog_new_record"
            )
            mDialogBPNote?.dismiss()
        }

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            Utils.setTrackEvent(this, "event_clickbutton_save_new_record", "button_save_new_record")
            // The note stored is whatever updateStatusUI last wrote into txtTypeInfo, which is the
            // category label.
            val note = findViewById<TextView>(R.id.txtTypeInfo).text.toString().trim()
            val systolic = findViewById<NumberPicker>(R.id.pickerSystolic).value
            val diastolic = findViewById<NumberPicker>(R.id.pickerDiastolic).value
            val pulse = findViewById<NumberPicker>(R.id.pickerPulse).value
            // Date and time are taken as display strings in the dd/MM/yyyy and HH:mm forms written
            // by initDateTime or the picker callbacks.
            val date = findViewById<TextView>(R.id.txtDate).text.toString()
            val time = findViewById<TextView>(R.id.txtTime).text.toString()
            val listTag = mTagNoteAdapter.getAllTagSelected()

            // The first argument is 0 for the new row.
            val mTracker = Tracker(0, time, date, systolic, diastolic, pulse, note, listTag)
            TrackerDatabase.getInstance(this).trackerDao().insert(mTracker)

            // Nothing navigates here; the screen stays open until the ad flow calls onAdDismissed.
            AdsManager.showAds(this, this)
        }
    }

    /**
     * The five checks are separate ifs, not an else chain, so every matching branch runs and the
     * last one wins. For example, systolic 125 with diastolic 85 fails the second check (diastolic
     * is outside 0..79), and the third check matches on diastolic, giving stage 1. Systolic 100
     * with diastolic 95 reaches the fourth check through its diastolic range.
     */
    private fun updateStatusUI() {
        if (findViewById<NumberPicker>(R.id.pickerSystolic).value in 0..119 && findViewById<NumberPicker>(R.id.pickerDiastolic).value in 0..79) {
            findViewById<ImageView>(R.id.imgStatus).setImageResource(R.drawable.ic_status_01)
            findViewById<TextView>(R.id.txtTypeInfo).text =
                getString(R.string.txt_normal_blood_pressure)
            findViewById<TextView>(R.id.txtLimited).text = getString(R.string.txt_blood_level_01)
            findViewById<ConstraintLayout>(R.id.layoutTypeInfo).backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#00C57E"))
        }

        // Needs both values in range; a diastolic of 80 or more leaves this branch to the later
        // checks.
        if (findViewById<NumberPicker>(R.id.pickerSystolic).value in 120..129 && findViewById<NumberPicker>(
                R.id.pickerDiastolic
            ).value in 0..79
        ) {
            findViewById<ImageView>(R.id.imgStatus).setImageResource(R.drawable.ic_status_02)
            findViewById<TextView>(R.id.txtTypeInfo).text =
                getString(R.string.txt_elevated_blood_pressure)
            findViewById<TextView>(R.id.txtLimited).text = getString(R.string.txt_blood_level_02)
            findViewById<ConstraintLayout>(R.id.layoutTypeInfo).backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#E9D841"))
        }

        // Either value alone is enough, so a high diastolic raises the category even when systolic
        // is low.
        if (findViewById<NumberPicker>(R.id.pickerSystolic).value in 130..139 || findViewById<NumberPicker>(
                R.id.pickerDiastolic
            ).value in 80..89
        ) {
            findViewById<ImageView>(R.id.imgStatus).setImageResource(R.drawable.ic_status_03)
            findViewById<TextView>(R.id.txtTypeInfo).text =
                getString(R.string.txt_high_blood_pressure_stage_1)
            findViewById<TextView>(R.id.txtLimited).text = getString(R.string.txt_blood_level_03)
            findViewById<ConstraintLayout>(R.id.layoutTypeInfo).backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#F7B11E"))
        }

        if (findViewById<NumberPicker>(R.id.pickerSystolic).value in 140..180 || findViewById<NumberPicker>(
                R.id.pickerDiastolic
            ).value in 90..120
        ) {
            findViewById<ImageView>(R.id.imgStatus).setImageResource(R.drawable.ic_status_04)
            findViewById<TextView>(R.id.txtTypeInfo).text =
                getString(R.string.txt_high_blood_pressure_stage_2)
            findViewById<TextView>(R.id.txtLimited).text = getString(R.string.txt_blood_level_04)
            findViewById<ConstraintLayout>(R.id.layoutTypeInfo).backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#FF6B00"))
        }

        // Runs last, so any value above 180 systolic or 120 diastolic overrides every earlier
        // match.
        if (findViewById<NumberPicker>(R.id.pickerSystolic).value > 180 || findViewById<NumberPicker>(
                R.id.pickerDiastolic
            ).value > 120
        ) {
            findViewById<ImageView>(R.id.imgStatus).setImageResource(R.drawable.ic_status_05)
            findViewById<TextView>(R.id.txtTypeInfo).text =
                getString(R.string.txt_diagnose_level_05)
            findViewById<TextView>(R.id.txtLimited).text = getString(R.string.txt_blood_level_05)
            findViewById<ConstraintLayout>(R.id.layoutTypeInfo).backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#D72626"))
        }
    }

    /**
     * Sets the initial date and time text from a single Date so the two fields agree.
     */
    private fun initDateTime() {
        val currentDate = Date()
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val timeFormat = SimpleDateFormat("HH:mm")
        val date = dateFormat.format(currentDate)
        val time = timeFormat.format(currentDate)

        findViewById<TextView>(R.id.txtDate).text = date
        findViewById<TextView>(R.id.txtTime).text = time
    }

    /**
     * The dialog always opens on today's date, not on the date already shown in txtDate.
     */
    private fun showDialogChooseDate() {
        val c = Calendar.getInstance()
        val year: Int = c.get(Calendar.YEAR)
        val month: Int = c.get(Calendar.MONTH)
        val day: Int = c.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(
            this,
            { view, year, monthOfYear, dayOfMonth ->
                val mDay = "${dayOfMonth.toString().padStart(2, '0')}/${(monthOfYear + 1).toString().padStart(2, '0')}/$year";
                // monthOfYear is zero-based, hence the +1; day 5 with monthOfYear 2 becomes
                // "05/03/" followed by the year, the same layout as initDateTime.
                findViewById<TextView>(R.id.txtDate).text = mDay
            }, year, month, day
        ).show()
    }

    private fun showDialogChooseTime() {
        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]

        // Launch Time Picker Dialog
        TimePickerDialog(
            this,
            { view, hourOfDay, minute ->
                val mTime = "${hourOfDay.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}";
                // Zero padding keeps the HH:mm layout, so 9 and 7 become "09:07"; the true flag
                // selects the 24-hour picker to match.
                findViewById<TextView>(R.id.txtTime).text = mTime
            }, mHour, mMinute, true
        ).show()
    }

    /**
     * Both dialogs are dismissed before the references are dropped, so neither window is still
     * showing when the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDialogInfo?.dismiss()
        mDialogBPNote?.dismiss()
        mDialogInfo = null
        mDialogBPNote = null
    }

    /**
     * The last step after saving: the overlay is hidden, the list screen is opened and this screen
     * is finished, so back does not return to the form.
     */
    override fun onAdDismissed() {
        findViewById<View>(R.id.layoutLoadingAds).visibility = View.GONE
        startActivity(Intent(this, BloodPressureActivity::class.java))
        finish()
    }

    /**
     * Shows the loading overlay while the ad manager waits for an ad.
     */
    override fun onWaitAds() {
        findViewById<View>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }

    /**
     * Handles the result of EditAddNoteActivity launched from the note dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the adapter reloads its tags, and the note dialog stays open for the
                // user to pick from them.
                mTagNoteAdapter.reloadTag()
            } else {
                // Any other result, such as a cancel, closes the note dialog.
                mDialogBPNote?.dismiss()
            }
        }
    }
}
