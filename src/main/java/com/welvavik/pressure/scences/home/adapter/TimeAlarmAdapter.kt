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
import java.util.Locale

class TimeAlarmAdapter(
    context: Context,
    list: ArrayList<TimeAlarm>,
    listener: OnItemListener
) : RecyclerView.Adapter<TimeAlarmAdapter.TimeAlarmViewHolder>() {

    private val mContext: Context = context
    private val mTimeAlarms: ArrayList<TimeAlarm> = list
    private val mListener: OnItemListener = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeAlarmViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_time_alarm, parent, false)
        return TimeAlarmViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeAlarmViewHolder, position: Int) {
        val timeAlarm = mTimeAlarms[position]
        holder.txtTimeAlarm.text =
            String.format(Locale.getDefault(), "%02d:%02d", timeAlarm.hour, timeAlarm.minute)
        holder.txtTypeAlarm.text = getTypeTitle(timeAlarm.typeAlarm)
        holder.txtDaysAlarm.text = getDays(timeAlarm)
    }

    override fun getItemCount(): Int = mTimeAlarms.size

    private fun getTypeTitle(typeAlarm: Int): String {
        return when (typeAlarm) {
            0 -> mContext.getString(R.string.txt_blood_pressure)
            1 -> mContext.getString(R.string.txt_heart_rate)
            2 -> mContext.getString(R.string.txt_blood_sugar)
            else -> mContext.getString(R.string.txt_weight_and_bmi)
        }
    }

    private fun getDays(timeAlarm: TimeAlarm): String {
        val days = ArrayList<String>()
        if (timeAlarm.day1) days.add(mContext.getString(R.string.txt_alarm_day_mon))
        if (timeAlarm.day2) days.add(mContext.getString(R.string.txt_alarm_day_tue))
        if (timeAlarm.day3) days.add(mContext.getString(R.string.txt_alarm_day_wed))
        if (timeAlarm.day4) days.add(mContext.getString(R.string.txt_alarm_day_thu))
        if (timeAlarm.day5) days.add(mContext.getString(R.string.txt_alarm_day_fri))
        if (timeAlarm.day6) days.add(mContext.getString(R.string.txt_alarm_day_sat))
        if (timeAlarm.day7) days.add(mContext.getString(R.string.txt_alarm_day_sun))
        return days.joinToString(" ")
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
