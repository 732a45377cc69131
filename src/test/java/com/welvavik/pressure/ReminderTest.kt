/*
 * Robolectric tests of reminders: adding, editing and deleting through the alarm page's dialog,
 * the weekday rule, and scheduling. Every reminder is stored with its minutes since midnight,
 * seven day flags and a type. Utils.reminder schedules the nearest upcoming one with AlarmManager,
 * checked through the shadow's next scheduled alarm. alarmAt and later build reminders relative to
 * the current time, so the expected trigger times follow the clock. The last test fires that
 * alarm, runs the started NotificationService by hand and reads the posted notification.
 */
package com.welvavik.pressure

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.data.database.TimeAlarmDatabase
import com.welvavik.pressure.data.model.TimeAlarm
import com.welvavik.pressure.notification.NotificationService
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.home.fragment.AlarmFragment
import com.welvavik.pressure.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Job 6: reminders on the alarm page, their scheduling and their notification. */
class ReminderTest : AppTest() {
    private val dao get() = TimeAlarmDatabase.getInstance(app).timeAlarmDao()
    /**
     * A getter, so each use reads the current shadow of the app's AlarmManager.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    private fun alarmPage(): Pair<HomeActivity, View> {
        val home = start(HomeActivity::class.java)
        click(home.findViewById(R.id.btnAlarm))
        return home to home.supportFragmentManager.fragments.first { it is AlarmFragment }.requireView()
    }

    /**
     * type is the id of the entry in the choose-alarm menu; hour and minute are set on the
     * dialog's TimePicker before saving.
     */
    private fun addFromMenu(home: HomeActivity, page: View, type: Int, hour: Int, minute: Int) {
        click(page.findViewById(R.id.btnAddAlarm))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layoutChooseAlarm).visibility)
        click(home.findViewById(type))
        dialog().findViewById<TimePicker>(R.id.timePicker).apply { this.hour = hour; this.minute = minute }
        click(dialog().findViewById(R.id.btnSave))
    }

    @Test
    fun addEditAndDeleteThroughTheDialog() {
        val (home, page) = alarmPage()
        addFromMenu(home, page, R.id.btnHeartRate, 7, 30)
        addFromMenu(home, page, R.id.btnBloodSugar, 21, 0)
        // typeAlarm is 1 for heart rate and 2 for blood sugar; time is minutes since midnight:
        // 7*60+30 = 450 and 21*60 = 1260.
        assertEquals(listOf(1 to 450, 2 to 1260), dao.getAll().map { it.typeAlarm to it.time })
        val list = page.findViewById<RecyclerView>(R.id.rvAlarm)
        // Row 0 shows 21:00, so the later-added reminder is listed first and row 1 is the 7:30
        // one.
        assertTrue(texts(row(list, 0)).contains("21:00"))
        assertNotNull(alarms.peekNextScheduledAlarm())
        click(row(list, 1))
        val dialog = dialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btnClearReminder).visibility)
        dialog.findViewById<TimePicker>(R.id.timePicker).hour = 8
        // Only the hour changes, so 8:30 gives 8*60+30 = 510, and the record keeps its type.
        click(dialog.findViewById(R.id.btnSave))
        val ids = dao.getAll().map { it.id }
        assertEquals(listOf(1 to 510, 2 to 1260), dao.getAll().map { it.typeAlarm to it.time })
        click(row(list, 0))
        // The dialog captured earlier is clicked again, so the test relies on the screen reusing
        // one dialog. Clearing row 0 (blood sugar) leaves only the first id.
        click(dialog.findViewById(R.id.btnClearReminder))
        assertEquals(ids.take(1), dao.getAll().map { it.id })
        click(row(list, 0))
        click(dialog.findViewById(R.id.btnClearReminder))
        assertTrue(dao.getAll().isEmpty())
        // With no reminders left, nothing stays scheduled.
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun aReminderNeedsAWeekday() {
        val (home, page) = alarmPage()
        click(page.findViewById(R.id.btnAddAlarm))
        click(home.findViewById(R.id.btnBMI))
        val days = listOf(R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.imgCN)
        // Clicking all seven toggles leaves no day selected, which shows that a new reminder
        // starts with every day on.
        days.forEach { click(dialog().findViewById(it)) }
        click(dialog().findViewById(R.id.btnSave))
        assertEquals(home.getString(R.string.txt_select_date), toast())
        assertTrue(dialog().isShowing)
        assertTrue(dao.getAll().isEmpty())
        click(dialog().findViewById(R.id.imgCN))
        click(dialog().findViewById(R.id.btnSave))
        // day1 to day7 as a bit string: only day7, set by imgCN (last in the list), is on.
        assertEquals(listOf("0000001"), dao.getAll().map {
            listOf(it.day1, it.day2, it.day3, it.day4, it.day5, it.day6, it.day7).joinToString("") { d -> if (d) "1" else "0" }
        })
    }

    private fun alarmAt(time: Calendar, everyDay: Boolean, type: Int = 0): TimeAlarm {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; (d+5)%7 maps Monday (2) to 0 and Sunday
        // (1) to 6, so d[0]..d[6] are day1..day7 from Monday to Sunday.
        val day = (time.get(Calendar.DAY_OF_WEEK) + 5) % 7
        val d = BooleanArray(7) { everyDay || it == day }
        val hour = time.get(Calendar.HOUR_OF_DAY)
        val minute = time.get(Calendar.MINUTE)
        return TimeAlarm(0, hour, minute, hour * 60 + minute, d[0], d[1], d[2], d[3], d[4], d[5], d[6], type)
    }

    /**
     * Now plus minutes, cut to the whole minute, since a reminder holds only hour and minute.
     */
    private fun later(minutes: Int) = Calendar.getInstance().apply {
        add(Calendar.MINUTE, minutes)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @Test
    fun nextReminderIsTheNearestTickedDayAndTime() {
        val passedToday = later(-1)
        dao.insert(alarmAt(passedToday, false))
        Utils.reminder(app)
        // One minute ago, ticked only for today, cannot fire today, so the next trigger is the
        // same weekday a week later.
        assertEquals(passedToday.timeInMillis + 7 * AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
        val inThreeDays = later(3 * 24 * 60)
        dao.insert(alarmAt(inThreeDays, false))
        Utils.reminder(app)
        // A reminder three days ahead is now nearer and takes over.
        assertEquals(inThreeDays.timeInMillis, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
        val inAnHour = later(61)
        dao.insert(alarmAt(inAnHour, true))
        Utils.reminder(app)
        // An every-day reminder 61 minutes ahead is nearer than both.
        assertEquals(inAnHour.timeInMillis, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
    }

    @Test
    fun firedReminderPostsItsNotificationAndSetsTheNext() {
        dao.insert(alarmAt(later(30), true, type = 2))
        Utils.reminder(app)
        // Cleared so that nextStartedService is the service the fired alarm starts.
        shadowOf(app).clearStartedServices()
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        val intent = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, intent.component!!.className)
        // Robolectric only records the service start, so the service is built and run by hand.
        Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf(app.getString(R.string.txt_blood_sugar)), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })
        // Handling the fired reminder schedules the next one.
        assertNotNull(alarms.peekNextScheduledAlarm())
    }
}
