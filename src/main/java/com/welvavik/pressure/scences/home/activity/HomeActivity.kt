/*
 * Hosts the app's main screen: a four-page ViewPager2 that changes only through the bottom-bar
 * buttons, with onPageSelected highlighting one tab and setting the title. It also owns one
 * bottom-anchored Dialog for creating or editing a timed alarm with a time picker and seven day
 * toggles. Outside code drives alarm editing: insertAlarmDialog stores the listener and shows a
 * chooser of four measurement types, whose buttons set mPosAlarmSelected and open the dialog in
 * insert mode, while updateAlarmDialog fills the same dialog from an existing TimeAlarm in update
 * mode. Each day toggle keeps its on/off state in its ImageView tag ("1" or "0"); onClick flips it
 * and the save methods read it back. Navigation to the language screen goes through AdsManager:
 * showAds stores the target Intent and onAdDismissed launches it.
 */
package com.welvavik.pressure.scences.home.activity

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.welvavik.pressure.R
import com.welvavik.pressure.callback.OnAlarmListener
import com.welvavik.pressure.data.model.TimeAlarm
import com.welvavik.pressure.extension.showNotice
import com.welvavik.pressure.scences.ads.AdsListener
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.home.adapter.MyViewPagerAdapter
import com.welvavik.pressure.scences.language.activity.LanguageActivity
import com.welvavik.pressure.scences.measure.callback.OnFilePathListener
import com.welvavik.pressure.utils.Utils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Calendar

/**
 * Implements AdsListener so AdsManager can report back through onWaitAds and onAdDismissed, and
 * View.OnClickListener so the seven day-toggle images in the alarm dialog can share one click
 * handler.
 */
class HomeActivity : AppCompatActivity(), AdsListener, View.OnClickListener {

    /**
     * Holds the screen to open once the ad flow finishes; showAds and showAlwaysAds write it and
     * onAdDismissed reads it, so the latest write wins.
     */
    private var mIntent : Intent? = null

    private lateinit var mMyViewPagerAdapter: MyViewPagerAdapter

    /**
     * Built once in initData and reused for every insert and update, so the tick tags and picker
     * values left on its views persist between uses until openAlarmDialog or updateAlarmDialog
     * sets them again.
     */
    private var mAlarmDialog: Dialog? = null

    /**
     * Measurement type of the alarm being created: 0 blood pressure, 1 heart rate, 2 blood sugar,
     * 3 weight and BMI, the same mapping getTitleForDialog uses.
     */
    private var mPosAlarmSelected = 0

    /**
     * Public and lateinit with no assignment in this class, so reading it before outside code sets
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var onFilePathListener: OnFilePathListener

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance of this activity
         * for the life of the process.
         */
        var IsFirstClickAdd = true
    }
    /**
     * Read only by saveNewAlarmFromDialog; the update path uses the listener passed to
     * updateAlarmDialog instead.
     */
    private lateinit var onAlarmListener: OnAlarmListener

    /**
     * Flips a day toggle: a tag of "1" becomes "0" with the disabled tick, and any other tag,
     * including null (Kotlin's nullable equals returns false), becomes "1" with the enabled tick.
     * The image only mirrors the tag; the save methods read the tag.
     */
    override fun onClick(v: View?) {
        if (v is ImageView) {
            if (v.tag.equals("1")) {
                v.tag = "0"
                v.setImageResource(R.drawable.ic_tick_alarm_diable)
            } else {
                v.tag = "1"
                v.setImageResource(R.drawable.ic_tick_alarm)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the layout is inflated after it has taken effect.
        Utils.setLanguageForApp(this)
        setContentView(R.layout.activity_main)

        Utils.setIsReadyShowOpenAds(true)

        // initData must run before handleEvents, because handleEvents looks up views inside
        // mAlarmDialog; if the dialog were still null, every safe call would be skipped and no
        // listener attached.
        initData()
        handleEvents()
    }

    private fun initData() {
        mMyViewPagerAdapter = MyViewPagerAdapter(this)
        // A limit of 4 keeps the neighbouring pages alive instead of recreating them when the
        // selected tab changes.
        viewPagerMain.offscreenPageLimit = 4
        viewPagerMain.adapter = mMyViewPagerAdapter
        // Swiping is off, so pages change only through setCurrentItem calls from the bottom-bar
        // buttons.
        viewPagerMain.isUserInputEnabled = false


        //Tạo view cho cảnh báo
        mAlarmDialog = Dialog(this)
        mAlarmDialog?.setContentView(R.layout.layout_alarm_blood_pressure)
        // A transparent window background, full width and bottom gravity make the dialog sit along
        // the bottom edge of the screen.
        mAlarmDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        mAlarmDialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        mAlarmDialog?.window?.setGravity(Gravity.BOTTOM)
        // The picker shows 0–23 hours, which matches the hour value stored in TimeAlarm.
        mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.setIs24HourView(true)

    }

    override fun onResume() {
        super.onResume()

        // Reloads the flag on every resume, so a language picked on another screen shows here
        // after returning.
        Glide.with(this)
            .load(Utils.getCurrentFlag(this))
            .into(imgFlag)
    }

    private fun handleEvents() {

        viewPagerMain.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Clears all four tab highlights before setting one, so exactly one tab is
                // highlighted after any page change.
                setColorStateTracker(false)
                setColorStateInfo(false)
                setColorStateAlarm(false)
                setColorStateSettings(false)
                // Any position other than 0, 1 or 2 falls into the else branch and selects the
                // settings tab. Only position 0 logs no track event.
                when (position) {
                    0 -> {
                        setColorStateTracker(true)
                        txtTitle.text = getString(R.string.txt_home)

                    }
                    1 -> {

                        Utils.setTrackEvent(
                            this@HomeActivity,
                            "event_click_tab_info",
                            "event_click_tab_info"
                        )

                        setColorStateInfo(true)
                        txtTitle.text = getString(R.string.txt_info_knowledge)

                    }
                    2 -> {

                        Utils.setTrackEvent(
                            this@HomeActivity,
                            "event_click_tab_alarm",
                            "event_click_tab_alarm"
                        )

                        setColorStateAlarm(true)
                        txtTitle.text = getString(R.string.txt_alarm)

                    }
                    else -> {

                        Utils.setTrackEvent(
                            this@HomeActivity,
                            "event_click_tab_setting",
                            "event_click_tab_setting"
                        )

                        setColorStateSettings(true)
                        txtTitle.text = getString(R.string.txt_settings)

                    }
                }
            }
        })

        imgFlag.setOnClickListener {

            Utils.setTrackEvent(this, "event_click_language_icon", "event_click_language_icon")

            // The language screen is not started directly; showAds stores the Intent and
            // onAdDismissed starts it once the ad flow ends.
            showAds(Intent(this, LanguageActivity::class.java))
        }

        btnBloodPressure.setOnClickListener {
            // The type has to be set before openAlarmDialog, which reads it for the dialog title;
            // saveNewAlarmFromDialog later stores it as the alarm's type.
            mPosAlarmSelected = 0
            openAlarmDialog()

            Utils.setTrackEvent(
                this@HomeActivity,
                "event_clickbutton_alarm_blood_pressure",
                "button_alarm_blood_pressure"
            )
        }

        // Tapping the chooser's own area closes it; btnCloseMenu below does the same.
        layoutChooseAlarm.setOnClickListener {
            if (layoutChooseAlarm.visibility == View.VISIBLE) {
                layoutChooseAlarm.visibility = View.GONE
            }
        }

        btnHeartRate.setOnClickListener {
            mPosAlarmSelected = 1
            openAlarmDialog()


            Utils.setTrackEvent(
                this@HomeActivity,
                "event_clickbutton_alarm_heart_rate",
                "button_alarm_heart_rate"
            )
        }

        btnBloodSugar.setOnClickListener {
            mPosAlarmSelected = 2
            openAlarmDialog()



            Utils.setTrackEvent(
                this@HomeActivity,
                "event_clickbutton_alarm_blood_sugar",
                "button_alarm_blood_sugar"
            )
        }

        btnBMI.setOnClickListener {
            mPosAlarmSelected = 3
            openAlarmDialog()


            Utils.setTrackEvent(
                this@HomeActivity,
                "event_clickbutton_alarm_weight_and_bmi",
                "button_alarm_weight_and_bmi"
            )
        }

        btnCloseMenu.setOnClickListener {
            layoutChooseAlarm.visibility = View.GONE
        }

        btnHome.setOnClickListener {

            Utils.setTrackEvent(
                this,
                "event_clickbutton_tracker_home",
                "event_clickbutton_tracker_home"
            )

            // Passing false switches pages without a smooth scroll; the page callback above then
            // updates the highlight and title.
            viewPagerMain.setCurrentItem(0, false)
        }

        btnInfo.setOnClickListener {

            Utils.setTrackEvent(this, "event_clickbutton_info_home", "event_clickbutton_info_home")

            viewPagerMain.setCurrentItem(1, false)
        }

        btnAlarm.setOnClickListener {

            Utils.setTrackEvent(this, "event_clickbutton_alarm_home", "event_clickbutton_alarm_home")

            viewPagerMain.setCurrentItem(2, false)
        }

        btnMeasure.setOnClickListener {
        }

        btnSettings.setOnClickListener {

            Utils.setTrackEvent(
                this,
                "event_clickbutton_settings_home",
                "event_clickbutton_settings_home"
            )

            viewPagerMain.setCurrentItem(3, false)
        }

        // All seven day images share this activity's onClick, which keeps each image's tag in step
        // with its tick.
        mAlarmDialog?.findViewById<ImageView>(R.id.img2)?.setOnClickListener(this)
        mAlarmDialog?.findViewById<ImageView>(R.id.img3)?.setOnClickListener(this)
        mAlarmDialog?.findViewById<ImageView>(R.id.img4)?.setOnClickListener(this)
        mAlarmDialog?.findViewById<ImageView>(R.id.img5)?.setOnClickListener(this)
        mAlarmDialog?.findViewById<ImageView>(R.id.img6)?.setOnClickListener(this)
        mAlarmDialog?.findViewById<ImageView>(R.id.img7)?.setOnClickListener(this)
        mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)?.setOnClickListener(this)


        // Cancel only dismisses; toggled tags stay on the views until the next open or update sets
        // them again.
        mAlarmDialog?.findViewById<CardView>(R.id.btnCancel)?.setOnClickListener {
            mAlarmDialog?.dismiss()
        }


    }

    private fun setColorStateTracker(isEnable: Boolean) {
        if (isEnable) {
            imgTracker.setImageResource(R.drawable.ic_tracker_enable)
            txtTracker.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_toolbar_main
                )
            )

        } else {
            imgTracker.setImageResource(R.drawable.ic_tracker_disable)
            txtTracker.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_disable_icon_bottom
                )
            )

        }
    }

    private fun setColorStateInfo(isEnable: Boolean) {
        if (isEnable) {
            imgInfoMain.setImageResource(R.drawable.ic_info_enable)
            txtInfo.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_toolbar_main
                )
            )

        } else {
            imgInfoMain.setImageResource(R.drawable.ic_info_disable)
            txtInfo.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_disable_icon_bottom
                )
            )

        }
    }

    private fun setColorStateAlarm(isEnable: Boolean) {
        if (isEnable) {
            imgAlarm.setImageResource(R.drawable.ic_alarm_enable)
            txtAlarm.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_toolbar_main
                )
            )

        } else {
            imgAlarm.setImageResource(R.drawable.ic_alarm_disable)
            txtAlarm.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_disable_icon_bottom
                )
            )

        }
    }

    private fun setColorStateMeasure(isEnable: Boolean) {
        if (isEnable) {
            imgMeasure.setImageResource(R.drawable.ic_icon_measure_enable)
            txtMeasure.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_toolbar_main
                )
            )

        } else {
            imgMeasure.setImageResource(R.drawable.ic_icon_measure_disable)
            txtMeasure.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_disable_icon_bottom
                )
            )

        }
    }

    private fun setColorStateSettings(isEnable: Boolean) {
        if (isEnable) {
            imgSettings.setImageResource(R.drawable.ic_settings_enable)
            txtSettings.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_toolbar_main
                )
            )

        } else {
            imgSettings.setImageResource(R.drawable.ic_settings_disable)
            txtSettings.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_disable_icon_bottom
                )
            )

        }
    }

    /**
     * Stores the target first because AdsManager reports back asynchronously through onWaitAds and
     * onAdDismissed.
     */
    fun showAds(intent: Intent) {
        mIntent = intent
        AdsManager.showAds(this, this)
    }

    //show quảng cáo luôn hiển thị ở mọi vị trí
    fun showAlwaysAds(intent: Intent){
        // Same deferred launch as showAds, but through AdsManager.showAlwaysAds.
        mIntent = intent
        AdsManager.showAlwaysAds(this, this)
    }

    /**
     * Hides the loading overlay shown by onWaitAds, then opens the screen most recently stored by
     * showAds or showAlwaysAds.
     */
    override fun onAdDismissed() {
        layoutLoadingAds.visibility = View.GONE

        startActivity(mIntent)
    }

    override fun onWaitAds() {
        layoutLoadingAds.visibility = View.VISIBLE
    }

    /**
     * finishAffinity finishes this activity and every activity below it in the task with the same
     * affinity, so Back leaves the app instead of going to an earlier screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    /**
     * Opens the shared dialog in edit mode for an existing alarm: it shows the clear button,
     * titles the dialog from alarm.typeAlarm, loads the alarm's time and day ticks, and rebinds
     * Save to the update path.
     */
    fun updateAlarmDialog(onAlarmListener: OnAlarmListener, alarm: TimeAlarm) {
        mAlarmDialog?.findViewById<ImageView>(R.id.btnClearReminder)?.visibility = View.VISIBLE
        mAlarmDialog?.findViewById<TextView>(R.id.txtTitle2)?.text =
            "${getString(R.string.txt_alarm_for)} ${getTitleForDialog(alarm.typeAlarm)}"

        val hour = alarm.hour
        val minute = alarm.minute

        // TimePicker's hour and minute properties exist from API 23; older devices use currentHour
        // and currentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.hour =
                hour
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.minute = minute
        } else {
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentHour =
                hour
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentMinute =
                minute
        }

        setStateAlarm(alarm)

        // Delete goes to the listener passed here, not to the stored field, and the dialog closes
        // without checking the day ticks.
        mAlarmDialog?.findViewById<ImageView>(R.id.btnClearReminder)?.setOnClickListener {
            onAlarmListener.onDelete(alarm)
            mAlarmDialog?.dismiss()
        }

        // setOnClickListener replaces any earlier Save listener, so whichever of openAlarmDialog
        // and updateAlarmDialog ran last decides whether Save inserts or updates.
        mAlarmDialog?.findViewById<CardView>(R.id.btnSave)?.setOnClickListener {
            saveAlarmFromDialog(alarm, onAlarmListener)
        }

        mAlarmDialog?.show()
    }

    private fun saveAlarmFromDialog(alarm: TimeAlarm, onAlarmListener: OnAlarmListener) {
        // The !! operators throw NullPointerException if the dialog or any of its looked-up views
        // is missing, so the dialog layout must contain the picker and all seven day images.
        val hour: Int
        val mini: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.hour!!
            mini = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.minute!!
        } else {
            hour = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentHour!!
            mini = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentMinute!!
        }

        Log.d("9999999999", "${mAlarmDialog?.findViewById<ImageView>(R.id.img2)!!.tag.equals("1")}")


        // Keeps the id of the alarm being edited so the listener updates that row; the
        // minute-of-day field is hour * 60 + minute, e.g. 07:30 gives 450. Day flags come from
        // each tick image's tag, so the tags must match what setStateAlarm wrote.
        val updatedAlarm = TimeAlarm(alarm.id,
            hour,
            mini,
            hour * 60 + mini,
            mAlarmDialog?.findViewById<ImageView>(R.id.img2)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img3)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img4)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img5)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img6)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img7)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)!!.tag.equals("1"),
            alarm.typeAlarm)

        // The alarm is only passed on and the dialog closed when hasNoDay() is false;
        // otherwise the dialog stays open and a notice asks the user to pick a day.
        if (!updatedAlarm.hasNoDay()) {
            onAlarmListener.onUpdate(updatedAlarm)
            mAlarmDialog?.dismiss()

        } else {
            this@HomeActivity.showNotice(getString(R.string.txt_select_date))
        }

    }

    /**
     * Any value outside 0–2, including negatives, gives the weight and BMI title; for example
     * typeAlarm 5 is titled weight and BMI.
     */
    private fun getTitleForDialog(position: Int): String {
        return when (position) {
            0 -> {
                this@HomeActivity.getString(R.string.txt_blood_pressure)
            }
            1 -> {
                this@HomeActivity.getString(R.string.txt_heart_rate)
            }
            2 -> {
                this@HomeActivity.getString(R.string.txt_blood_sugar)
            }
            else -> {
                this@HomeActivity.getString(R.string.txt_weight_and_bmi)
            }
        }
    }

    /**
     * Opens the shared dialog in create mode: it hides the clear button and the type chooser,
     * titles the dialog from mPosAlarmSelected, and sets the picker to the current device time.
     */
    private fun openAlarmDialog() {
        mAlarmDialog?.findViewById<ImageView>(R.id.btnClearReminder)?.visibility = View.GONE
        layoutChooseAlarm.visibility = View.GONE

        mAlarmDialog?.findViewById<TextView>(R.id.txtTitle2)?.text =
            "${this.getString(R.string.txt_alarm_for)} ${getTitleForDialog(mPosAlarmSelected)}"

        // If the device clock reads 14:05, the picker opens at 14:05 in 24-hour form.
        val calendar: Calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.hour =
                hour
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.minute = minute
        } else {
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentHour =
                hour
            mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentMinute =
                minute
        }

        // Ticks all seven days, so a new alarm starts with every day flag true unless the user
        // unticks some of them.
        resetStateAlarm()

        // Rebinds Save to the insert path, replacing any update listener left by
        // updateAlarmDialog.
        mAlarmDialog?.findViewById<CardView>(R.id.btnSave)?.setOnClickListener {
            saveNewAlarmFromDialog()
        }

        mAlarmDialog?.show()
    }

    private fun saveNewAlarmFromDialog() {
        val hour: Int
        val mini: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.hour!!
            mini = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.minute!!
        } else {
            hour = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentHour!!
            mini = mAlarmDialog?.findViewById<TimePicker>(R.id.timePicker)?.currentMinute!!
        }
        Log.d("9999999999", "${mAlarmDialog?.findViewById<ImageView>(R.id.img2)!!.tag.equals("1")}")


        // Passes 0 as the id and takes the type from mPosAlarmSelected, where the update path
        // keeps alarm.id and alarm.typeAlarm.
        val alarm = TimeAlarm(0,
            hour,
            mini,
            hour * 60 + mini,
            mAlarmDialog?.findViewById<ImageView>(R.id.img2)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img3)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img4)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img5)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img6)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.img7)!!.tag.equals("1"),
            mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)!!.tag.equals("1"),
            mPosAlarmSelected)

        if (!alarm.hasNoDay()) {
            // onAlarmListener is lateinit and only set by insertAlarmDialog, so saving a new alarm
            // before that call throws UninitializedPropertyAccessException.
            onAlarmListener.onInsert(alarm)
            mAlarmDialog?.dismiss()

        } else {
            Toast.makeText(
                this@HomeActivity,
                this@HomeActivity.getString(R.string.txt_select_date),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Opens only the type chooser; the dialog itself opens when one of the four type buttons is
     * tapped. This call has to come first because it is the only place onAlarmListener is set.
     */
    fun insertAlarmDialog(onAlarmListener: OnAlarmListener) {
        layoutChooseAlarm.visibility = View.VISIBLE
        this.onAlarmListener = onAlarmListener

    }

    /**
     * Each image gets a tick and a tag of "1" together, because onClick and both save methods read
     * the tag rather than the image.
     */
    private fun resetStateAlarm() {
        mAlarmDialog?.findViewById<ImageView>(R.id.img2)?.setImageResource(R.drawable.ic_tick_alarm)
        mAlarmDialog?.findViewById<ImageView>(R.id.img2)?.tag = "1"

        mAlarmDialog?.findViewById<ImageView>(R.id.img3)?.setImageResource(R.drawable.ic_tick_alarm)
        mAlarmDialog?.findViewById<ImageView>(R.id.img3)?.tag = "1"

        mAlarmDialog?.findViewById<ImageView>(R.id.img4)?.setImageResource(R.drawable.ic_tick_alarm)
        mAlarmDialog?.findViewById<ImageView>(R.id.img4)?.tag = "1"

        mAlarmDialog?.findViewById<ImageView>(R.id.img5)?.setImageResource(R.drawable.ic_tick_alarm)
        mAlarmDialog?.findViewById<ImageView>(R.id.img5)?.tag = "1"

        mAlarmDialog?.findViewById<ImageView>(R.id.img6)?.setImageResource(R.drawable.ic_tick_alarm)
        mAlarmDialog?.findViewById<ImageView>(R.id.img6)?.tag = "1"

        mAlarmDialog?.findViewById<ImageView>(R.id.img7)?.setImageResource(R.drawable.ic_tick_alarm)
        mAlarmDialog?.findViewById<ImageView>(R.id.img7)?.tag = "1"

        mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)?.setImageResource(R.drawable.ic_tick_alarm)
        mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)?.tag = "1"
    }

    /**
     * Maps day1..day7 onto img2..img7 and imgCN in that order; resetStateAlarm and both save
     * methods rely on the same mapping.
     */
    private fun setStateAlarm(alarm: TimeAlarm) {
        // Image and tag are always set together in each branch, so a later onClick flips from the
        // correct state.
        if (alarm.day1) {
            mAlarmDialog?.findViewById<ImageView>(R.id.img2)?.setImageResource(R.drawable.ic_tick_alarm)
            mAlarmDialog?.findViewById<ImageView>(R.id.img2)?.tag = "1"
        } else {
            mAlarmDialog?.findViewById<ImageView>(R.id.img2)?.setImageResource(R.drawable.ic_tick_alarm_diable)
            mAlarmDialog?.findViewById<ImageView>(R.id.img2)?.tag = "0"
        }

        if (alarm.day2) {
            mAlarmDialog?.findViewById<ImageView>(R.id.img3)?.setImageResource(R.drawable.ic_tick_alarm)
            mAlarmDialog?.findViewById<ImageView>(R.id.img3)?.tag = "1"
        } else {
            mAlarmDialog?.findViewById<ImageView>(R.id.img3)?.setImageResource(R.drawable.ic_tick_alarm_diable)
            mAlarmDialog?.findViewById<ImageView>(R.id.img3)?.tag = "0"
        }

        if (alarm.day3) {
            mAlarmDialog?.findViewById<ImageView>(R.id.img4)?.setImageResource(R.drawable.ic_tick_alarm)
            mAlarmDialog?.findViewById<ImageView>(R.id.img4)?.tag = "1"
        } else {
            mAlarmDialog?.findViewById<ImageView>(R.id.img4)?.setImageResource(R.drawable.ic_tick_alarm_diable)
            mAlarmDialog?.findViewById<ImageView>(R.id.img4)?.tag = "0"
        }

        if (alarm.day4) {
            mAlarmDialog?.findViewById<ImageView>(R.id.img5)?.setImageResource(R.drawable.ic_tick_alarm)
            mAlarmDialog?.findViewById<ImageView>(R.id.img5)?.tag = "1"
        } else {
            mAlarmDialog?.findViewById<ImageView>(R.id.img5)?.setImageResource(R.drawable.ic_tick_alarm_diable)
            mAlarmDialog?.findViewById<ImageView>(R.id.img5)?.tag = "0"
        }

        if (alarm.day5) {
            mAlarmDialog?.findViewById<ImageView>(R.id.img6)?.setImageResource(R.drawable.ic_tick_alarm)
            mAlarmDialog?.findViewById<ImageView>(R.id.img6)?.tag = "1"
        } else {
            mAlarmDialog?.findViewById<ImageView>(R.id.img6)?.setImageResource(R.drawable.ic_tick_alarm_diable)
            mAlarmDialog?.findViewById<ImageView>(R.id.img6)?.tag = "0"
        }

        if (alarm.day6) {
            mAlarmDialog?.findViewById<ImageView>(R.id.img7)?.setImageResource(R.drawable.ic_tick_alarm)
            mAlarmDialog?.findViewById<ImageView>(R.id.img7)?.tag = "1"
        } else {
            mAlarmDialog?.findViewById<ImageView>(R.id.img7)?.setImageResource(R.drawable.ic_tick_alarm_diable)
            mAlarmDialog?.findViewById<ImageView>(R.id.img7)?.tag = "0"
        }

        // day7 goes to imgCN, the last of the seven images and the one not named by a number.
        if (alarm.day7) {
            mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)?.setImageResource(R.drawable.ic_tick_alarm)
            mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)?.tag = "1"
        } else {
            mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)?.setImageResource(R.drawable.ic_tick_alarm_diable)
            mAlarmDialog?.findViewById<ImageView>(R.id.imgCN)?.tag = "0"
        }
    }
}
