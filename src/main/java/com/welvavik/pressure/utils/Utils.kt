/*
 * Collects app-wide helpers: preference-backed settings for language, flag and rating, ad loading,
 * dialog and status bar styling, store links, a running-service check and reminder scheduling.
 * Every stored setting lives in one private preferences file reached through getPrefs. reminder
 * reads all alarms, uses getNextTime to find the earliest upcoming time, and keeps a single
 * pending service intent for that alarm. When no alarm is due, it cancels that intent.
 */
package com.welvavik.pressure.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.welvavik.pressure.R
import com.welvavik.pressure.data.database.TimeAlarmDatabase
import com.welvavik.pressure.data.model.TimeAlarm
import com.welvavik.pressure.notification.NotificationService
import com.welvavik.pressure.scences.ads.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Calendar
import java.util.Locale

object Utils {
    private const val TAG = "Utils"
    private const val PREFS_NAME = "blood_pressure_prefs"
    private const val KEY_LANGUAGE_CHOSEN = "language_chosen"
    private const val KEY_LANGUAGE_CODE = "language_code"
    private const val KEY_CURRENT_FLAG = "current_flag"
    private const val KEY_IS_RATING = "is_rating"
    private const val DEFAULT_LANGUAGE = "en"
    /**
     * Identifies the one reminder PendingIntent; scheduling and cancelling must use the same code
     * and an equal intent to reach the same alarm.
     */
    private const val REMINDER_REQUEST_CODE = 1001

    @JvmField
    var IsReadyShowOpenAds = true

    fun setIsReadyShowOpenAds(isReady: Boolean) {
        IsReadyShowOpenAds = isReady
    }

    /**
     * Only logs the event name and detail at debug level.
     */
    fun setTrackEvent(context: Context, event: String, eventDetail: String) {
        Log.d(TAG, "track event: $event ($eventDetail)")
    }

    /**
     * All keys share one preferences file, so each key name must stay distinct.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Does nothing until a language has been marked as chosen, leaving the system locale in
     * effect. Otherwise it applies the stored code (default "en") to the default Locale and to
     * this activity's resources. It must run before views are inflated for their strings to use
     * the new locale.
     */
    fun setLanguageForApp(activity: Activity) {
        if (!isLanguageChosen(activity)) {
            return
        }
        val locale = Locale(getLanguageCode(activity))
        Locale.setDefault(locale)
        val resources = activity.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun isLanguageChosen(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_LANGUAGE_CHOSEN, false)
    }

    fun setLanguageChosen(context: Context) {
        getPrefs(context).edit().putBoolean(KEY_LANGUAGE_CHOSEN, true).apply()
    }

    fun getLanguageCode(context: Context): String {
        // The elvis covers a stored null, so callers always get a non-null code.
        return getPrefs(context).getString(KEY_LANGUAGE_CODE, DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE
    }

    fun setLanguageCode(locale: String, context: Context) {
        getPrefs(context).edit().putString(KEY_LANGUAGE_CODE, locale).apply()
    }

    fun getCurrentFlag(context: Context): Int {
        return getPrefs(context).getInt(KEY_CURRENT_FLAG, R.drawable.ic_flag_english)
    }

    fun setCurrentFlag(icon: Int, context: Context) {
        getPrefs(context).edit().putInt(KEY_CURRENT_FLAG, icon).apply()
    }

    /**
     * The loaded ad is handed to the template only when it arrives; a failed load is not handled
     * here, so the template keeps its current content.
     */
    fun loadNativeAds(context: Context, template: TemplateView, adUnitId: String) {
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd -> template.setNativeAd(nativeAd) }
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun loadBannerAds(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }

    fun onCreateDialog(context: Context, layout: Int): Dialog {
        return createDialog(context, layout, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun onCreateDialogMatchParent(context: Context, layout: Int): Dialog {
        return createDialog(context, layout, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Removing the title must happen before setContentView. The transparent window background lets
     * the layout's own shape show; height always wraps its content and width is whatever the
     * caller passes.
     */
    private fun createDialog(context: Context, layout: Int, width: Int): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    fun changeStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    fun isRating(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_IS_RATING, false)
    }

    fun setIsRating(context: Context) {
        getPrefs(context).edit().putBoolean(KEY_IS_RATING, true).apply()
    }

    /**
     * Tries the market: scheme first and falls back to the web address when no activity can handle
     * it. If neither works, both failures are only logged.
     */
    fun goToCHPlay(activity: Activity) {
        for (store in arrayOf("market://details?id=", "https://play.google.com/store/apps/details?id=")) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(store + activity.packageName)))
                return
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    @Suppress("DEPRECATION")
    fun isMyServiceRunning(cls: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(ActivityManager::class.java)
        // Matches on fully qualified class name. On recent Android versions this list holds only
        // the caller's own services.
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == cls.name }
    }

    /**
     * Keeps one reminder pending at a time: for alarms due today at 21:00 and next Tuesday at
     * 08:00, only the 21:00 one is scheduled. It must be called again after that alarm fires or
     * whenever alarms change so the next one gets scheduled.
     */
    fun reminder(context: Context) {
        val alarms = TimeAlarmDatabase.getInstance(context).timeAlarmDao().getAll()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        var nextAlarm: TimeAlarm? = null
        // Long.MAX_VALUE ensures the first time found always wins the comparison.
        var nextTime = Long.MAX_VALUE
        val now = Calendar.getInstance()
        for (alarm in alarms) {
            val time = getNextTime(alarm, now) ?: continue
            if (time < nextTime) {
                nextTime = time
                nextAlarm = alarm
            }
        }

        val intent = Intent(context, NotificationService::class.java)
        if (nextAlarm == null) {
            // PendingIntent matching ignores extras, so an intent with no extras still finds and
            // cancels the one scheduled with alarm extras.
            alarmManager.cancel(getReminderPendingIntent(context, intent))
            return
        }
        intent.putExtra(NotificationService.EXTRA_ALARM_ID, nextAlarm.id)
        intent.putExtra(NotificationService.EXTRA_TYPE_ALARM, nextAlarm.typeAlarm)
        val pendingIntent = getReminderPendingIntent(context, intent)
        // On Android 12 and later without exact-alarm permission, the inexact set is used and may
        // fire late. Otherwise the alarm fires exactly, even in idle mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent)
        }
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same code, so the
     * pending intent always carries the latest alarm. FLAG_IMMUTABLE is required from Android 12
     * on.
     */
    private fun getReminderPendingIntent(context: Context, intent: Intent): PendingIntent {
        return PendingIntent.getService(
            context, REMINDER_REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The first time after [now] at the alarm's hour:minute on a ticked weekday (day1 = Monday ..
     * day7 = Sunday), or null when no day is ticked.
     */
    private fun getNextTime(alarm: TimeAlarm, now: Calendar): Long? {
        val days = alarm.getDays()
        // Checks eight days, today plus seven, so a today-only alarm whose time has already passed
        // is found a week later. For example, at Monday 09:00 an alarm for Monday 08:00 fails at
        // offset 0 and matches at offset 7.
        for (offset in 0..7) {
            val candidate = now.clone() as Calendar
            candidate.add(Calendar.DAY_OF_YEAR, offset)
            // The day is moved first and the time fields are set afterward, so each candidate sits
            // at the alarm's clock time on that date.
            candidate.set(Calendar.HOUR_OF_DAY, alarm.hour)
            candidate.set(Calendar.MINUTE, alarm.minute)
            candidate.set(Calendar.SECOND, 0)
            candidate.set(Calendar.MILLISECOND, 0)
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 shifts it so
            // Monday = 0. Monday 2 maps to 0, Saturday 7 to 5 and Sunday 1 to 6.
            val dayIndex = (candidate.get(Calendar.DAY_OF_WEEK) + 5) % 7
            // The test is strictly later than now, so an alarm for the current minute is scheduled
            // for its next ticked day.
            if (days[dayIndex] && candidate.timeInMillis > now.timeInMillis) {
                return candidate.timeInMillis
            }
        }
        return null
    }
}
