/*
 * Keeps a list of saved heart-rate readings on screen and lets the user add, edit, delete and
 * export them as CSV, and open the measuring or chart screen. The list is loaded from the database
 * at start, handed to the adapter as the same object, and changed in place before each
 * notifyDataSetChanged, which an observer turns into the empty-state toggle. One shared edit
 * dialog serves both adding and editing, and mPosSelected tells its save handler which case
 * applies. Going to another screen goes through showAds and gotoNextScreen, with mIntent and
 * isGotoMeasureScreen set first by the click handler.
 */
package com.welvavik.pressure.scences.measure

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvavik.pressure.R
import com.welvavik.pressure.data.database.HeartRateDatabase
import com.welvavik.pressure.extension.getDateFormat
import com.welvavik.pressure.extension.getTimeFormat
import com.welvavik.pressure.extension.shareCsvFile
import com.welvavik.pressure.scences.ads.AdsListener
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.measure.adapter.HeartRateAdapter
import com.welvavik.pressure.scences.measure.callback.OnItemClickListener
import com.welvavik.pressure.scences.measure.chart.ChartActivity
import com.welvavik.pressure.scences.shop.BillingClientSetup
import com.welvavik.pressure.utils.Utils
import com.welvavik.pressure.utils.measuring.model.HeartRate
import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter
import com.google.android.gms.ads.AdView
import com.shawnlin.numberpicker.NumberPicker

import java.io.File
import java.util.Date

class HeartRateActivity : AppCompatActivity(), OnItemClickListener, AdsListener {

    /**
     * Holds every reading shown; the adapter gets this same list, so every add, replace or remove
     * here must be followed by notifyDataSetChanged and a matching database call.
     */
    private lateinit var mList: ArrayList<HeartRate>

    private lateinit var mHeartRateAdapter: HeartRateAdapter

    /**
     * Set only by the two start-measure handlers, so gotoNextScreen can tell the measure screen,
     * which returns a result, from the chart screen; it is cleared once used.
     */
    private var isGotoMeasureScreen = false

    /**
     * Target of the next navigation, set by a click handler before showAds runs and read later by
     * gotoNextScreen, which may run only after an interstitial closes.
     */
    private var mIntent: Intent? = null

    private lateinit var mEditDialog: Dialog

    private lateinit var mNewTagDialog: Dialog

    private lateinit var mDeleteDialog: Dialog

    private lateinit var mDiscardDialog: Dialog

    /**
     * Index into mList of the record being edited or deleted; -1 means the edit dialog adds a new
     * record and makes the delete button do nothing.
     */
    private var mPosSelected = -1

    private lateinit var mDialogRating: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_rate)
        Utils.changeStatusBarColor(this, R.color.red)
        initView()
        handleEvent()
        loadBannerAds()
    }

    /**
     * The banner is hidden when the user has upgraded or when banner ads are switched off; only
     * the remaining case loads it.
     */
    private fun loadBannerAds() {
        if (!BillingClientSetup.isUpgraded(this)) {
            if (AdsManager.IsShowBannerAds) {
                val adView = findViewById<AdView>(R.id.adView)
                Utils.loadBannerAds(adView)
            } else {
                findViewById<AdView>(R.id.adView).visibility = View.GONE
            }
        } else {
            findViewById<AdView>(R.id.adView).visibility = View.GONE
        }
    }

    /**
     * Dialogs are built here, before handleEvent wires their buttons, so onCreate must call this
     * first.
     */
    private fun initView() {
        mList = ArrayList()
        mList.addAll(HeartRateDatabase.getInstance(this).heartRateDao().getAll())
        // Runs once by hand here, because the adapter observer that keeps the empty view in sync
        // is only registered later in handleEvent.
        showEmptyLayout()
        findViewById<RecyclerView>(R.id.rvHeartRate).layoutManager = LinearLayoutManager(this)
        mHeartRateAdapter = HeartRateAdapter(this, mList, this)
        findViewById<RecyclerView>(R.id.rvHeartRate).adapter = mHeartRateAdapter

        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_out_shop)
        findViewById<ImageView>(R.id.ivIconHeart).startAnimation(animation)

        mEditDialog = Utils.onCreateDialogMatchParent(this, R.layout.layout_dialog_edit)
        mDeleteDialog = Utils.onCreateDialog(this, R.layout.layout_dialog_delete)
        mNewTagDialog = Utils.onCreateDialog(this, R.layout.layout_dialog_new_tag)
        mDiscardDialog = Utils.onCreateDialog(this, R.layout.layout_dialog_discard)
        // The seek bar only shows where the value falls; applyValueIntoView moves it, and the user
        // cannot drag it.
        mEditDialog.findViewById<SeekBar>(R.id.sbState).isEnabled = false
        initRatingDialog()
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only its own buttons close it; it
     * fills the width and sits centred on a transparent background.
     */
    private fun initRatingDialog() {
        mDialogRating = Dialog(this)
        mDialogRating.setContentView(R.layout.layout_dialog_rating_app)
        mDialogRating.setCancelable(false)
        mDialogRating.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mDialogRating.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        mDialogRating.window!!.setGravity(Gravity.CENTER_VERTICAL)
    }

    private fun showEmptyLayout() {
        if (mList.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvHeartRate).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.layoutEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvHeartRate).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 111 is the request code gotoNextScreen uses for the measure screen, so only a finished
        // measurement lands here. A missing "VALUE" extra falls back to 60 BPM. mPosSelected is
        // reset so that saving adds a new record instead of overwriting one.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            val bpm = data.getIntExtra("VALUE", 60)
            mEditDialog.findViewById<TextView>(R.id.tvTitleEdit).setText(R.string.txt_add)
            mPosSelected = -1
            setDialogData(bpm, System.currentTimeMillis())
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleEvent() {
        // Both the button and the heart icon take the same path: set the intent, mark it as a
        // measure trip, then maybe show an ad first.
        findViewById<LinearLayout>(R.id.btnStartMeasure).setOnClickListener {
            Utils.setTrackEvent(this, "event_clickbutton_start_measure", "button_start_measure")
            mIntent = Intent(this, MeasureActivity::class.java)
            isGotoMeasureScreen = true
            showAds()
        }

        findViewById<ImageView>(R.id.ivIconHeart).setOnClickListener {
            Utils.setTrackEvent(this, "event_clickbutton_start_measure", "button_start_measure")
            mIntent = Intent(this, MeasureActivity::class.java)
            isGotoMeasureScreen = true
            showAds()
        }

        findViewById<TextView>(R.id.btnExport).setOnClickListener {
            shareHistoryCsv()
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        // isGotoMeasureScreen is left false here, so gotoNextScreen uses startActivity and no
        // result comes back.
        findViewById<LinearLayout>(R.id.btnOpenChart).setOnClickListener {
            Utils.setTrackEvent(
                this,
                "event_clickbutton_open_chart_hear_rate",
                "button_open_chart_hear_rate"
            )
            mIntent = Intent(this, ChartActivity::class.java)
            showAds()
        }
        mEditDialog.findViewById<TextView>(R.id.btnSave).setOnClickListener {
            val tagName = mEditDialog.findViewById<TextView>(R.id.tvTag).text
            // A new record gets id 0; an edit reuses the selected record's id. The timestamp is
            // always the current time, so saving an edit moves that record's time to now. A blank
            // tag is stored as an empty string.
            val heartRate = HeartRate(
                if (mPosSelected == -1) 0 else mList[mPosSelected].id,
                mEditDialog.findViewById<NumberPicker>(R.id.numberPicker).value,
                System.currentTimeMillis(),
                if (tagName.isNullOrEmpty()) "" else tagName.toString()
            )

            // Replacing in place with removeAt then add at the same index keeps the edited row
            // where it was in the list; both branches store the record through insert.
            if (mPosSelected == -1) {
                mList.add(heartRate)
                HeartRateDatabase.getInstance(this).heartRateDao().insert(heartRate)
            } else {
                mList.removeAt(mPosSelected)
                mList.add(mPosSelected, heartRate)
                HeartRateDatabase.getInstance(this).heartRateDao().insert(heartRate)
            }
            mHeartRateAdapter.notifyDataSetChanged()
            mEditDialog.dismiss()
            // The rating prompt comes up after each save until Utils records that the user has
            // rated or left feedback.
            if (!Utils.isRating(this)) {
                mDialogRating.show()
            }
        }

        mEditDialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            mEditDialog.dismiss()
        }

        mEditDialog.findViewById<NumberPicker>(R.id.numberPicker)
            .setOnValueChangedListener { picker, oldVal, newVal ->
                applyValueIntoView(newVal)
            }
        // Opens the tag editor filled with the current tag and puts the cursor at its end.
        mEditDialog.findViewById<TextView>(R.id.btnEditAdd).setOnClickListener {
            mNewTagDialog.show()
            val edtNewTag = mNewTagDialog.findViewById<EditText>(R.id.edtNewTag)
            val tag = mEditDialog.findViewById<TextView>(R.id.tvTag).text
            edtNewTag.setText(tag)
            edtNewTag.setSelection(tag.length)
        }

        // A manual entry starts at 70 BPM with the current time, as a new record.
        findViewById<LinearLayout>(R.id.btnAddData).setOnClickListener {
            Utils.setTrackEvent(
                this,
                "event_clickbutton_add_data_heart_rate",
                "button_add_data_heart_rate"
            )
            mPosSelected = -1
            setDialogData(70, System.currentTimeMillis())
        }

        mDeleteDialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            mDeleteDialog.dismiss()
        }
        // The index comes from onItemRemoved; the row is deleted from the database using the list
        // element before that element is removed from the list.
        mDeleteDialog.findViewById<TextView>(R.id.btnDelete).setOnClickListener {
            mDeleteDialog.dismiss()
            if (mPosSelected != -1) {
                HeartRateDatabase.getInstance(this).heartRateDao().delete(mList[mPosSelected])
                mList.removeAt(mPosSelected)
                mHeartRateAdapter.notifyDataSetChanged()
            }
        }

        // Any notifyDataSetChanged, such as after a save or a delete, comes back here and swaps
        // the list for the empty view when mList becomes empty, or back again.
        mHeartRateAdapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                showEmptyLayout()
            }
        })

        mDiscardDialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { mDiscardDialog.dismiss() }
        mDiscardDialog.findViewById<TextView>(R.id.btnDiscard).setOnClickListener {
            mDiscardDialog.dismiss()
        }

        // Empty input shows a toast and leaves the dialog open; otherwise the text is copied into
        // the edit dialog's tag field, which the save handler reads later.
        mNewTagDialog.findViewById<TextView>(R.id.btnSaveTag).setOnClickListener {
            if (mNewTagDialog.findViewById<EditText>(R.id.edtNewTag).text.isNotEmpty()) {
                mEditDialog.findViewById<TextView>(R.id.tvTag)
                    .setText(mNewTagDialog.findViewById<EditText>(R.id.edtNewTag).text)
                mNewTagDialog.dismiss()
            } else {
                Toast.makeText(this, R.string.txt_please_enter_content, Toast.LENGTH_SHORT).show()
            }
        }
        mNewTagDialog.findViewById<TextView>(R.id.btnCancelTag)
            .setOnClickListener { mNewTagDialog.dismiss() }

        // One to three stars pick the "bad" texts and four or five the "good" ones, each with its
        // own icon. A rating whose whole part is 0 matches no branch and leaves both texts empty.
        // The rate button is shown after every change.
        mDialogRating.findViewById<AppCompatRatingBar>(R.id.ratingbar)
            .setOnRatingBarChangeListener { _, rating, fromUser ->
                var title = ""
                var des = ""
                when (rating.toInt()) {
                    1 -> {
                        title = getString(R.string.txt_title_bad)
                        des = getString(R.string.txt_content_bad)
                        mDialogRating.findViewById<ImageView>(R.id.imgIconRate)
                            .setImageResource(R.drawable.ic_rate_1)
                    }
                    2 -> {
                        title = getString(R.string.txt_title_bad)
                        des = getString(R.string.txt_content_bad)
                        mDialogRating.findViewById<ImageView>(R.id.imgIconRate)
                            .setImageResource(R.drawable.ic_rate_2)
                    }
                    3 -> {
                        title = getString(R.string.txt_title_bad)
                        des = getString(R.string.txt_content_bad)
                        mDialogRating.findViewById<ImageView>(R.id.imgIconRate)
                            .setImageResource(R.drawable.ic_rate_3)
                    }
                    4 -> {
                        title = getString(R.string.txt_title_good)
                        des = getString(R.string.txt_content_good)
                        mDialogRating.findViewById<ImageView>(R.id.imgIconRate)
                            .setImageResource(R.drawable.ic_rate_4)
                    }
                    5 -> {
                        title = getString(R.string.txt_title_good)
                        des = getString(R.string.txt_content_good)
                        mDialogRating.findViewById<ImageView>(R.id.imgIconRate)
                            .setImageResource(R.drawable.ic_rate_5)
                    }
                }
                mDialogRating.findViewById<TextView>(R.id.txtTitleDialogRating).text = title
                mDialogRating.findViewById<TextView>(R.id.txtDesDialogRating).text = des
                mDialogRating.findViewById<Button>(R.id.btnRatingApp).visibility = View.VISIBLE
            }
        // The button's tag acts as a two-step state. With tag "0", a bar progress of 4 or more
        // relabels the button "rate us" and sets the tag to "1", while a lower value marks the app
        // as rated and opens feedback. With any other tag, the next tap marks it rated, resets the
        // tag to "0" and opens the store.
        mDialogRating.findViewById<Button>(R.id.btnRatingApp).setOnClickListener {
            if (mDialogRating.findViewById<Button>(R.id.btnRatingApp).tag == "0") {
                mDialogRating.findViewById<Button>(R.id.btnRatingApp).setTag("1")

                if (mDialogRating.findViewById<AppCompatRatingBar>(R.id.ratingbar).progress >= 4) {
                    mDialogRating.findViewById<Button>(R.id.btnRatingApp)
                        .setText(getString(R.string.rate_us))
                } else {
                    Utils.setIsRating(applicationContext)
                    mDialogRating.dismiss()
                    feedback()
                }
            } else {
                Utils.setIsRating(applicationContext)
                mDialogRating.findViewById<Button>(R.id.btnRatingApp).setTag("0")
                mDialogRating.dismiss()
                Utils.goToCHPlay(this)
            }
        }
        mDialogRating.findViewById<Button>(R.id.btnMaybeLater).setOnClickListener {
            mDialogRating.dismiss()
        }
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to mail apps; the address,
     * subject and body come from extras. Any failure to start is only logged, so the user sees
     * nothing.
     */
    private fun feedback() {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.txt_email_feedback)))
        intent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack " + getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, "Send FeedBack")
        try {
            startActivity(Intent.createChooser(intent, "Send Feedback"))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a BPM value to a band and paints the whole edit dialog in its colour. The seek bar
     * progress is offset by 40, so 72 gives 32. 40 to 59 is purple "slow", 60 to 100 is green
     * "normal", and anything else, for example 120, is red "fast". The picker text, the state icon
     * and the seek-bar thumb all take the band colour.
     */
    private fun applyValueIntoView(newVal: Int) {
        mEditDialog.findViewById<SeekBar>(R.id.sbState).progress = newVal - 40
        if (newVal in 40..59) {
            val color = ContextCompat.getColor(this, R.color.purple)
            mEditDialog.findViewById<ImageView>(R.id.imgState).setColorFilter(color)
            mEditDialog.findViewById<NumberPicker>(R.id.numberPicker)?.selectedTextColor = color
            mEditDialog.findViewById<TextView>(R.id.tvState).setText(R.string.txt_slow)
            mEditDialog.findViewById<TextView>(R.id.tvDesBpm)
                .setText(getString(R.string.txt_resting_hearte_rate) + " " + "<60" + " " + "BPM")
            mEditDialog.findViewById<TextView>(R.id.tvAlert).setText(R.string.txt_caution)
            mEditDialog.findViewById<SeekBar>(R.id.sbState).thumb
                .setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        } else if (newVal in 60..100) {
            val color = ContextCompat.getColor(this, R.color.green)
            mEditDialog.findViewById<NumberPicker>(R.id.numberPicker)?.selectedTextColor = color
            mEditDialog.findViewById<ImageView>(R.id.imgState).setColorFilter(color)
            mEditDialog.findViewById<TextView>(R.id.tvState).setText(R.string.txt_normal1)
            mEditDialog.findViewById<TextView>(R.id.tvDesBpm)
                .setText(getString(R.string.txt_resting_hearte_rate) + " " + "60-100" + " " + "BPM")
            mEditDialog.findViewById<TextView>(R.id.tvAlert).setText(R.string.txt_normal)
            mEditDialog.findViewById<SeekBar>(R.id.sbState).thumb
                .setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        } else {
            val color = ContextCompat.getColor(this, R.color.red)
            mEditDialog.findViewById<NumberPicker>(R.id.numberPicker)?.selectedTextColor = color
            mEditDialog.findViewById<ImageView>(R.id.imgState).setColorFilter(color)
            mEditDialog.findViewById<TextView>(R.id.tvState).setText(R.string.txt_fast)
            mEditDialog.findViewById<TextView>(R.id.tvDesBpm)
                .setText(getString(R.string.txt_resting_hearte_rate) + " " + ">100" + " " + "BPM")
            mEditDialog.findViewById<TextView>(R.id.tvAlert).setText(R.string.txt_caution_high)
            mEditDialog.findViewById<SeekBar>(R.id.sbState).thumb
                .setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Writes the file under the app's external files directory in a "Blood_Pressure" folder and
     * overwrites MyHeartRate.csv on each export. mkdir makes only that last folder and returns
     * false when it already exists, which is ignored.
     */
    private fun shareHistoryCsv() {
        val exportDir = File(
            StringBuilder().append(getExternalFilesDir(null)?.absoluteFile?.absolutePath)
                .append("/Blood_Pressure").toString()
        )
        exportDir.mkdir()
        val fileName = exportDir.absolutePath + "/MyHeartRate.csv"
        // One header row, then one row per record in list order, with the time written as month
        // abbreviation, day, year and 24-hour time.
        csvWriter().open(fileName) {
            writeRow(listOf("Date", "Heart Rate", "Tag"))
            mList.forEach {
                val dateTime: CharSequence = DateFormat.format("MMM dd, yyyy HH:mm", Date(it.datetime))
                writeRow(listOf(dateTime, it.heartRate, it.tag))
            }
        }
        // Sharing starts only after the open block has returned, once the writer has closed the
        // file.
        shareCsvFile(this, fileName)
    }

    /**
     * Sets the icon and title for add or edit, fills the picker, date, time and tag, then colours
     * the dialog from the value read back from the picker before showing it. Callers set
     * mPosSelected themselves, before or after this call, since saving happens later.
     */
    private fun setDialogData(value: Int, datetime: Long, isEdited: Boolean = false, tag: String = "") {
        val date = getDateFormat(this, datetime)
        val time = getTimeFormat(this, datetime)
        if (!isEdited) {
            mEditDialog.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.ic_add)
            mEditDialog.findViewById<TextView>(R.id.tvTitleEdit).setText(R.string.txt_add)
        } else {
            mEditDialog.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.ic_edit)
            mEditDialog.findViewById<TextView>(R.id.tvTitleEdit).setText(R.string.txt_edit)
        }
        mEditDialog.findViewById<NumberPicker>(R.id.numberPicker).value = value
        mEditDialog.findViewById<TextView>(R.id.tvDate).text = date
        mEditDialog.findViewById<TextView>(R.id.tvTime).text = time
        mEditDialog.findViewById<TextView>(R.id.tvTag).text = tag
        applyValueIntoView(mEditDialog.findViewById<NumberPicker>(R.id.numberPicker).value)
        mEditDialog.show()
    }

    /**
     * mPosSelected is set after the dialog opens; this still works because nothing reads it until
     * the user taps save.
     */
    override fun onItemClick(position: Int) {
        Utils.setTrackEvent(this, "event_clickedit_record_heartrate", "edit_record_heartrate")
        val value = mList[position].heartRate
        val datetime = mList[position].datetime
        setDialogData(value, datetime, true, mList[position].tag)
        mPosSelected = position
    }

    /**
     * The delete dialog only records the index here; the database row and the list entry are
     * removed when the user confirms.
     */
    override fun onItemRemoved(position: Int) {
        Utils.setTrackEvent(this,
            "event_clickremove_record_heartrate",
            "remove_record_heartrate"
        )
        mDeleteDialog.show()
        mPosSelected = position
    }

    /**
     * An interstitial is tried only when the user has not upgraded and interstitials are on; a
     * loading overlay covers the screen until onAdDismissed continues. In the other cases
     * navigation happens at once.
     */
    private fun showAds() {
        if (!BillingClientSetup.isUpgraded(this)) {
            if (AdsManager.IsShowInterAds) {
                findViewById<View>(R.id.layoutLoadingAds).visibility = View.VISIBLE
                AdsManager.showAds(this, this)
            } else {
                gotoNextScreen()
            }
        } else {
            gotoNextScreen()
        }
    }

    /**
     * AdsManager calls this when the interstitial closes, which finishes the navigation that
     * showAds started.
     */
    override fun onAdDismissed() {
        gotoNextScreen()
    }

    /**
     * Hides the loading overlay in every case, then starts mIntent. The measure screen is opened
     * for a result with code 111, which onActivityResult matches.
     */
    private fun gotoNextScreen() {
        findViewById<View>(R.id.layoutLoadingAds).visibility = View.GONE
        if (isGotoMeasureScreen) {
            isGotoMeasureScreen = false
            startActivityForResult(mIntent, 111)
        } else {
            startActivity(mIntent)
        }
    }

    /**
     * Left empty, so waiting for an ad changes nothing; the overlay shown by showAds stays until
     * onAdDismissed runs.
     */
    override fun onWaitAds() {
    }
}
