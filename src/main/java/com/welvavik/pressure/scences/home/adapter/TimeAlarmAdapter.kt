/*
 * Shows saved alarms as rows with a zero-padded time, a type title from NotificationService and
 * the names of the ticked weekdays, and reports taps to an OnItemListener by position. Day names
 * are resolved through mContext each time a row is bound.
 */
package com.welvavik.pressure.scences.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.callback.OnItemListener
import com.welvavik.pressure.data.model.TimeAlarm
import com.welvavik.pressure.notification.NotificationService
import java.util.Locale

class TimeAlarmAdapter(
    private val mContext: Context,
    private val mTimeAlarms: ArrayList<TimeAlarm>,
    private val mListener: OnItemListener
) : RecyclerView.Adapter<TimeAlarmAdapter.TimeAlarmViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeAlarmViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_time_alarm, parent, false)
        return TimeAlarmViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeAlarmViewHolder, position: Int) {
        val timeAlarm = mTimeAlarms[position]
        // Both fields are padded to two digits, so hour 7 and minute 5 give "07:05"; the default
        // locale decides which digits are used.
        holder.txtTimeAlarm.text =
            String.format(Locale.getDefault(), "%02d:%02d", timeAlarm.hour, timeAlarm.minute)
        holder.txtTypeAlarm.setText(NotificationService.getTitleForType(timeAlarm.typeAlarm))
        holder.txtDaysAlarm.text = getDays(timeAlarm)
    }

    override fun getItemCount(): Int = mTimeAlarms.size

    /**
     * The weekday flags from TimeAlarm.getDays are read by the same index as DAY_NAMES, and
     * filterIndexed keeps the names whose flag is set. For example, flags set only at 0 and 2 give
     * the Monday and Wednesday strings joined by one space. No ticked day gives an empty string,
     * and the flags must cover all seven indexes.
     */
    private fun getDays(timeAlarm: TimeAlarm): String {
        val ticked = timeAlarm.getDays()
        return DAY_NAMES.filterIndexed { i, _ -> ticked[i] }.joinToString(" ") { mContext.getString(it) }
    }

    companion object {
        /**
         * The order runs Monday to Sunday, which matches the day1 = Monday index used by
         * Utils.getNextTime; reordering this list would label rows with the wrong days.
         */
        private val DAY_NAMES = listOf(
            R.string.txt_alarm_day_mon, R.string.txt_alarm_day_tue, R.string.txt_alarm_day_wed,
            R.string.txt_alarm_day_thu, R.string.txt_alarm_day_fri, R.string.txt_alarm_day_sat,
            R.string.txt_alarm_day_sun
        )
    }

    inner class TimeAlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTimeAlarm: TextView = itemView.findViewById(R.id.txtTimeAlarm)
        val txtTypeAlarm: TextView = itemView.findViewById(R.id.txtTypeAlarm)
        val txtDaysAlarm: TextView = itemView.findViewById(R.id.txtDaysAlarm)

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position)
                }
            }
        }
    }
}
