/*
 * Keeps blood sugar records from BloodSugarDatabase in an in-memory list that feeds a
 * RecyclerView, a bar chart and a CSV export, and lets the user add, edit, tag and delete them
 * through dialogs. mList mirrors the database, and every save or delete changes both. mPosSelected
 * tells the shared entry dialog whether it edits a row (an index) or adds one (-1). A value typed
 * into the dialog is parsed and put into a band by setStateView, and Save stores mValue and
 * mCurrentState in a new BloodSugar. notifyDataSetChanged reaches an adapter observer that
 * switches the empty layout and redraws the chart. onCreate must run initData before initView,
 * because the adapter wraps mList, and initView before handleEvent, because the dialogs must exist
 * first.
 */
package com.welvavik.pressure.scences.bloodsugar

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.data.database.BloodSugarDatabase
import com.welvavik.pressure.data.model.BloodSugar
import com.welvavik.pressure.extension.shareCsvFile
import com.welvavik.pressure.scences.bloodsugar.adapter.BloodSugarAdapter
import com.welvavik.pressure.scences.home.model.TrackerBarData
import com.welvavik.pressure.scences.measure.callback.OnItemClickListener
import com.welvavik.pressure.utils.Utils
import com.welvavik.pressure.utils.custom.ItemTypeSugar
import com.welvavik.pressure.utils.custom.ItemUnit
import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.horen.chart.barchart.BarChartHelper
import com.horen.chart.barchart.IBarData
import java.io.File
import java.util.Date

class BloodSugarActivity : AppCompatActivity(), OnItemClickListener {
    /**
     * The same instance is handed to the adapter, so it is changed in place and never reassigned;
     * the adapter shows whatever this list holds.
     */
    private lateinit var mList: ArrayList<BloodSugar>
    private lateinit var mBloodSugarAdapter: BloodSugarAdapter
    private lateinit var mSugarDialog: Dialog
    private lateinit var mDeleteDialog: Dialog
    private lateinit var mTagDialog: Dialog
    /**
     * Parsed value in whatever unit btnUnit currently shows. It starts at 75 to match the "75.0"
     * that initView puts in the dialog. The unit toggle multiplies or divides it by 18.
     */
    private var mValue = 75f
    /**
     * -1 makes Save insert a new record and makes Delete do nothing; any other value is an index
     * into mList for editing or deleting.
     */
    private var mPosSelected = -1
    /**
     * Written only by setStateView; Save stores whatever it holds at that moment.
     */
    private var mCurrentState = 1//0、1、2、3:  low, normal, pre-diabetes, diabetes
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_sugar)
        Utils.changeStatusBarColor(this, R.color.color_blood_sugar)
        // The list loads first because initView builds the adapter over it. The listeners come
        // last because they look up views inside dialogs that initView creates.
        initData()
        initView()
        handleEvent()
    }

    private fun initData() {
        mList = ArrayList()
        // Loaded synchronously. showEmptyLayout then picks the empty layout or the list and chart,
        // and draws the chart once.
        mList.addAll(BloodSugarDatabase.getInstance(this).bloodSugarDao().getAll())
        showEmptyLayout()
    }

    private fun initView() {
        mSugarDialog = Utils.onCreateDialogMatchParent(this, R.layout.layout_dialog_blood_sugar)
        mDeleteDialog = Utils.onCreateDialog(this, R.layout.layout_dialog_delete)
        mTagDialog = Utils.onCreateDialog(this, R.layout.layout_dialog_new_tag)

        // Starts with the top unit's range labels, to go with the default "75.0" entry.
        resetUnitTop()
        try {
            // Parsing and banding the default value makes the dialog open with one arrow and state
            // text already shown. If btnUnit starts at unit value 18, 75 falls in the 72 to 99
            // band, state 1.
            mSugarDialog.findViewById<EditText>(R.id.edtValue).setText("75.0")
            setStateView()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<RecyclerView>(R.id.rvBloodSugar).layoutManager = LinearLayoutManager(this)
        // The activity also acts as the click listener, so taps and removals in a row come back as
        // onItemClick and onItemRemoved.
        mBloodSugarAdapter = BloodSugarAdapter(this, mList, this)
        findViewById<RecyclerView>(R.id.rvBloodSugar).adapter = mBloodSugarAdapter
        findViewById<BarChart>(R.id.chartBloodSugar).setNoDataTextColor(ContextCompat.getColor(this, R.color.black))
        reloadChart()
    }

    /**
     * Rebuilds the whole chart from mList on every call. Each record becomes one bar in list
     * order, labelled with its date only, so records from the same day share a label.
     */
    private fun reloadChart() {
        val values: ArrayList<IBarData> = ArrayList()
        for (i in mList.indices) {
            val item = mList[i]
            // The value is plotted as stored, in the record's own unit, with no conversion between
            // the two units.
            values.add(TrackerBarData(getDateFormat(item.datetime), item.value))
        }
        val labels = ArrayList<String>()
        labels.add(getString(R.string.txt_blood_sugar))
        BarChartHelper.Builder()
            .setContext(this)
            .setBarChart(findViewById(R.id.chartBloodSugar))
            .setBarData(values)
            .setLabels(labels)
            .setDisplayCount(4)
            .setLegendTextSize(14f)
            .setLegendEnable(true)
            .setyAxisRightEnable(false)
            .setDrawGridLines(true)
            .setScaleEnabled(true)
            .setDoubleTapToZoomEnabled(true)
            .setDescriptionEnable(false)
            .setPinchZoom(true)
            .setDurationMillis(2000)
            .setEasing(Easing.Linear)
            .setBarColor(ContextCompat.getColor(this, R.color.color_toolbar_main))
            .setXValueEnable(true)
            .build()
    }

    /**
     * Range labels for unit value 18. They are the mmol/l bounds in setStateView times 18; for
     * example, 5.5 × 18 = 99.
     */
    private fun resetUnitTop() {
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnLow).setValueRange("<72")
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnNormal).setValueRange("72~99")
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnPreDiabetes).setValueRange("99~126")
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnDiabetes).setValueRange(">=126")
    }

    /**
     * Range labels for the other unit. They are the same figures that setStateView multiplies by
     * the unit value.
     */
    private fun resetUnitBottom() {
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnLow).setValueRange("<4.0")
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnNormal).setValueRange("4.0~5.5")
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnPreDiabetes).setValueRange("5.5~7.0")
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnDiabetes).setValueRange(">=7.0")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleEvent() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        // Setting mPosSelected to -1 makes Save insert. The typed value, unit and mValue stay as
        // last used, so the dialog opens with the previous entry's number.
        findViewById<FloatingActionButton>(R.id.btnAdd).setOnClickListener {
            Utils.setTrackEvent(this, "event_clickbutton_add_data_blood_sugar", "button_add_data_blood_sugar")
            mPosSelected = -1
            mSugarDialog.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_add)
            mSugarDialog.findViewById<TextView>(R.id.tvTitle).setText(R.string.txt_add)
            // Clears a tag left over from a previously edited record.
            mSugarDialog.findViewById<TextView>(R.id.tvTag).text = ""
            mSugarDialog.show() }
        // Opens the same dialog as the floating button, but logs no tracking event.
        findViewById<LinearLayout>(R.id.btnAddData).setOnClickListener {
            mPosSelected = -1
            mSugarDialog.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_add)
            mSugarDialog.findViewById<TextView>(R.id.tvTitle).setText(R.string.txt_add)
            mSugarDialog.findViewById<TextView>(R.id.tvTag).text = ""
            mSugarDialog.show()
        }
        findViewById<TextView>(R.id.btnExport).setOnClickListener {
            shareHistoryCsv()
        }
        with(mSugarDialog) {
            findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.btnSave).setOnClickListener {
                // The dialog closes before the value is checked, so an empty field just closes it
                // and shows a toast.
                dismiss()
                if (findViewById<EditText>(R.id.edtValue).text.toString().trim().isNotEmpty()) {
                    // The typed value is checked and classified as the Done key does, in case it
                    // was not pressed.
                    findViewById<EditText>(R.id.edtValue).onEditorAction(EditorInfo.IME_ACTION_DONE)
                    // A new record gets id 0. An edit keeps the stored id, so update acts on the
                    // same row.
                    val id = if (mPosSelected == -1) 0 else mList[mPosSelected].id
                    val tag = findViewById<TextView>(R.id.tvTag).text.toString()
                    // The timestamp is always the save time, so editing a record also moves its
                    // date to now. The tag is whatever tvTag shows.
                    val bloodSugar = BloodSugar(id, mValue, findViewById<ItemUnit>(R.id.btnUnit).getUnitValue(), mCurrentState, System.currentTimeMillis(), tag = tag)
                    if (mPosSelected != -1) {
                        // Replacing the item at the same index keeps the edited record in its
                        // place in the list and the chart.
                        mList.removeAt(mPosSelected)
                        mList.add(mPosSelected, bloodSugar)
                        BloodSugarDatabase.getInstance(this@BloodSugarActivity).bloodSugarDao().update(bloodSugar)
                    } else {
                        // New records go to the end of the list, and so become the last bar in the
                        // chart.
                        mList.add(bloodSugar)
                        BloodSugarDatabase.getInstance(this@BloodSugarActivity).bloodSugarDao().insert(bloodSugar)
                    }
                    // This is the call that reaches the observer registered below, which refreshes
                    // the empty state and the chart.
                    mBloodSugarAdapter.notifyDataSetChanged()
                } else showNotice(getString(R.string.txt_please_enter_content))
            }
            findViewById<TextView>(R.id.btnTag).setOnClickListener {
                // The tag editor is filled with the current tag and the caret put at its end, so
                // the user can append to it.
                mTagDialog.findViewById<EditText>(R.id.edtNewTag).setText(findViewById<TextView>(R.id.tvTag).text.toString())
                mTagDialog.findViewById<EditText>(R.id.edtNewTag).setSelection(findViewById<TextView>(R.id.tvTag).text.length)
                mTagDialog.show()
            }
        }
        with(mTagDialog) {
            findViewById<TextView>(R.id.btnCancelTag).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.btnSaveTag).setOnClickListener {
                val newTag = findViewById<EditText>(R.id.edtNewTag).text.toString()
                // An empty tag is rejected here. The tag is cleared by opening the add dialog.
                if (newTag.isEmpty()) showNotice(getString(R.string.txt_please_enter_content))
                else {
                    // The tag only changes the entry dialog's text here; it reaches the database
                    // when the entry is saved.
                    mSugarDialog.findViewById<TextView>(R.id.tvTag).text = findViewById<EditText>(R.id.edtNewTag).text.toString()
                    dismiss()
                }
            }
        }
        // Flips the unit and converts mValue by a factor of 18. Going to the top unit, 4.0 becomes
        // 72.0; going back, 75 becomes 4.1666…, shown as "4.2". mValue keeps the unrounded number
        // until the text is parsed again.
        mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).setOnClickListener {
            try {
                mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).setUnitAbove(!mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).isUnitAbove())
                if (mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).isUnitAbove()) {
                    resetUnitTop()
                    mValue *= 18
                    // String.format uses the default locale and may write a decimal comma. That is
                    // why the parsers replace ',' with '.'.
                    mSugarDialog.findViewById<EditText>(R.id.edtValue).setText(String.format("%.1f", mValue))
                } else {
                    resetUnitBottom()
                    mValue /= 18
                    mSugarDialog.findViewById<EditText>(R.id.edtValue).setText(String.format("%.1f", mValue))
                }
                mSugarDialog.findViewById<EditText>(R.id.edtValue).setSelection(mSugarDialog.findViewById<EditText>(R.id.edtValue).text.length)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Accepts values from 1 to 35 times the unit value; with 18 that is 18 to 630. Anything
        // outside is replaced through handleInvalidValue.
        mSugarDialog.findViewById<EditText>(R.id.edtValue).setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                val value = mSugarDialog.findViewById<EditText>(R.id.edtValue).text.toString().replace(',', '.')
                if (value.isEmpty()) handleInvalidValue()
                else if ((value.toFloat() > 35 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue()) || (value.toFloat() < 1 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue())) {
                    handleInvalidValue()
                } else setStateView()
            }
            // Returning false leaves the key event to the default editor handling as well.
            false
        }
        with(mDeleteDialog) {
            findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.btnDelete).setOnClickListener {
                // With no selected row nothing is deleted, but the list is still refreshed and the
                // dialog closed.
                if (mPosSelected != -1) {
                    // The database delete goes first because it needs the record at mPosSelected
                    // before removeAt shifts the list.
                    BloodSugarDatabase.getInstance(this@BloodSugarActivity).bloodSugarDao().delete(mList[mPosSelected])
                    mList.removeAt(mPosSelected)
                }
                mBloodSugarAdapter.notifyDataSetChanged()
                dismiss()
            }
        }
        // Only onChanged is overridden, so only notifyDataSetChanged refreshes the empty layout
        // and chart; finer-grained notify calls would not.
        mBloodSugarAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                showEmptyLayout()
            }
        })
    }

    /**
     * Shows the empty layout, or the list together with the chart card, then redraws the chart
     * with the current data.
     */
    private fun showEmptyLayout() {
        if (mList.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBloodSugar).visibility = View.GONE
            findViewById<CardView>(R.id.layoutChart).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.layoutEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvBloodSugar).visibility = View.VISIBLE
            findViewById<CardView>(R.id.layoutChart).visibility = View.VISIBLE
        }
        reloadChart()
    }

    private fun setStateView() {
        // All four arrows are hidden first, so at most one band is marked after classification.
        resetArrow()
        try {
            // The text may use the locale's decimal comma. If it does not parse, mValue keeps its
            // previous value and the state is classified from that.
            mValue = mSugarDialog.findViewById<EditText>(R.id.edtValue).text.toString().replace(',', '.').toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        //<72  or // <4
        Log.d("444444", mValue.toString() + "     " + mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue())
        // The bounds are mmol/l figures scaled by the unit value. With 18, low is 18 to under 72,
        // normal 72 to 99, pre-diabetes 99 to 126 and diabetes 126 to 630. The branches are
        // checked in order, so a boundary value such as 5.5 lands in the earlier band. Values
        // outside 1 to 35 match no branch: every arrow stays hidden and mCurrentState keeps its
        // previous value.
        if (1.0 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue() <= mValue && mValue < 4.0 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue()) {
            // The arrow, the icon tint and the state text all come from the matched ItemTypeSugar,
            // so the dialog always shows one band's colour and label together.
            mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnLow).setVisible(true)
            mSugarDialog.findViewById<ImageView>(R.id.imgState).setColorFilter(mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnLow).getColor())
            mSugarDialog.findViewById<TextView>(R.id.tvState).text = mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnLow).getState()
            mCurrentState = 0
        } //72~99   // 4~5.5
        else if (4.0 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue() <= mValue && mValue <= 5.5 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue()) {
            mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnNormal).setVisible(true)
            mSugarDialog.findViewById<ImageView>(R.id.imgState).setColorFilter(mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnNormal).getColor())
            mSugarDialog.findViewById<TextView>(R.id.tvState).text = mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnNormal).getState()
            mCurrentState = 1
        } //99~126  // 5.5~7
        else if (5.5 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue() <= mValue && mValue <= 7.0 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue()) {
            mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnPreDiabetes).setVisible(true)
            mSugarDialog.findViewById<ImageView>(R.id.imgState).setColorFilter(mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnPreDiabetes).getColor())
            mSugarDialog.findViewById<TextView>(R.id.tvState).text = mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnPreDiabetes).getState()
            mCurrentState = 2
        } //>=126 // >=7
        else if (7.0 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue() <= mValue && mValue <= 35.0 * mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).getUnitValue()) {
            // The top bound of 35 times the unit value matches the limit in the editor action
            // check.
            mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnDiabetes).setVisible(true)
            mSugarDialog.findViewById<ImageView>(R.id.imgState).setColorFilter(mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnDiabetes).getColor())
            mSugarDialog.findViewById<TextView>(R.id.tvState).text = mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnDiabetes).getState()
            mCurrentState = 3
        }
    }

    /**
     * Puts back a default that is in range for the current unit, shows the valid range, then
     * parses and bands it again. 75.0 fits the top unit's 72~99 label, and 4.0 sits at the low
     * edge of the other unit's 4.0~5.5 label.
     */
    private fun handleInvalidValue() {
        try {
            if (mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).isUnitAbove()) {
                mSugarDialog.findViewById<EditText>(R.id.edtValue).setText("75.0")
                showNotice("Please enter a valid blood sugar 18.0~630.0 mg/dL")
            } else {
                mSugarDialog.findViewById<EditText>(R.id.edtValue).setText("4.0")
                showNotice("Please enter a valid blood sugar 1.0~35.0 mmol/l")
            }
            with(mSugarDialog.findViewById<EditText>(R.id.edtValue)) { setSelection(text.length) }
            // Parsed without the comma replacement, because the text was just set from a dot
            // literal.
            mValue = mSugarDialog.findViewById<EditText>(R.id.edtValue).text.toString().toFloat()
            setStateView()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showNotice(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private fun resetArrow() {
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnNormal).setVisible(false)
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnLow).setVisible(false)
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnPreDiabetes).setVisible(false)
        mSugarDialog.findViewById<ItemTypeSugar>(R.id.btnDiabetes).setVisible(false)
    }

    /**
     * Writes the CSV to a Blood_Pressure folder under the app's external files directory, then
     * hands the file to shareCsvFile. mkdir's result is ignored, so a folder that already exists
     * is reused.
     */
    private fun shareHistoryCsv() {
        val mDir = File("${getExternalFilesDir(null)?.absoluteFile?.absolutePath}/Blood_Pressure")
        mDir.mkdir()
        val filePath = "${mDir.absolutePath}/MYBloodSugar.csv"
        csvWriter().open(filePath) {
            // The five header columns match the order of the values in each row below.
            writeRow(listOf("Date", "Blood Sugar Value", "State", "Type", "Tag"))
            for (bloodSugar in mList) {
                // Date and time share one column. The value is written as stored, and the numeric
                // state is turned into text by BloodSugar.getState.
                writeRow(
                    listOf(
                        DateFormat.format("MMM dd, yyyy HH:mm", Date(bloodSugar.datetime)),
                        bloodSugar.value,
                        BloodSugar.getState(bloodSugar.state),
                        bloodSugar.type,
                        bloodSugar.tag
                    )
                )
            }
        }
        shareCsvFile(this, filePath)
    }

    /**
     * Date only. It is used for chart labels and the edit dialog's date field.
     */
    private fun getDateFormat(time: Long): String {
        return DateFormat.format("MMM dd, yyyy", Date(time)).toString()
    }

    /**
     * 24-hour hours and minutes, shown in the edit dialog's time field.
     */
    private fun getTimeFormat(time: Long): String {
        return DateFormat.format("HH:mm", Date(time)).toString()
    }

    /**
     * Loads the tapped record into the shared dialog and switches it to edit mode. The unit is
     * restored before setStateView runs, so the stored value is banded in its own unit.
     */
    override fun onItemClick(position: Int) {
        try {
            Utils.setTrackEvent(this, "event_clickedit_record_blood_sugar", "edit_record_blood_sugar")
            mPosSelected = position
            mSugarDialog.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_edit)
            mSugarDialog.findViewById<TextView>(R.id.tvTitle).setText(R.string.txt_edit)
            mSugarDialog.findViewById<TextView>(R.id.tvTag).text = mList[position].tag
            mValue = mList[position].value
            mSugarDialog.findViewById<EditText>(R.id.edtValue).setText(String.format("%.1f", mValue))
            mSugarDialog.findViewById<EditText>(R.id.edtValue).setSelection(mSugarDialog.findViewById<EditText>(R.id.edtValue).text.length)
            mSugarDialog.findViewById<TextView>(R.id.tvDate).text = getDateFormat(mList[position].datetime)
            mSugarDialog.findViewById<TextView>(R.id.tvTime).text = getTimeFormat(mList[position].datetime)
            // Exact float comparison: only a stored unit of 18f gets the top labels, and any other
            // value gets the other unit's labels.
            if (mList[position].unit == 18f) {
                resetUnitTop()
                mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).setUnitAbove(true)
            } else {
                resetUnitBottom()
                mSugarDialog.findViewById<ItemUnit>(R.id.btnUnit).setUnitAbove(false)
            }
            setStateView()
            mSugarDialog.show()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only remembers the row and asks for confirmation; the delete dialog's button removes it from
     * the database and the list.
     */
    override fun onItemRemoved(position: Int) {
        Utils.setTrackEvent(this, "event_clickremove_record_blood_sugar", "remove_record_blood_sugar")
        mPosSelected = position
        mDeleteDialog.show()
    }
}
