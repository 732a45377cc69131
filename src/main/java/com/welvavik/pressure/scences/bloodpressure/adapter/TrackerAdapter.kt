package com.welvavik.pressure.scences.bloodpressure.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.data.model.Tracker

class TrackerAdapter(
    private val mContext: Context,
    private val mList: ArrayList<Tracker>
) : RecyclerView.Adapter<TrackerAdapter.TrackerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackerViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tracker, parent, false)
        return TrackerViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrackerViewHolder, position: Int) {
        val tracker = mList[position]
        holder.txtTrackerDate.text = tracker.date
        holder.txtTrackerTime.text = tracker.time
        holder.txtTrackerPressure.text =
            mContext.getString(R.string.txt_bp_pressure_value, tracker.systolic, tracker.diastolic)
        holder.txtTrackerPulse.text = mContext.getString(R.string.txt_bp_pulse_value, tracker.pulse)
        holder.txtTrackerNote.text = tracker.note
        holder.txtTrackerTags.text = tracker.listTag.joinToString(", ")
        holder.txtTrackerTags.visibility = if (tracker.listTag.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int = mList.size

    class TrackerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTrackerDate: TextView = itemView.findViewById(R.id.txtTrackerDate)
        val txtTrackerTime: TextView = itemView.findViewById(R.id.txtTrackerTime)
        val txtTrackerPressure: TextView = itemView.findViewById(R.id.txtTrackerPressure)
        val txtTrackerPulse: TextView = itemView.findViewById(R.id.txtTrackerPulse)
        val txtTrackerNote: TextView = itemView.findViewById(R.id.txtTrackerNote)
        val txtTrackerTags: TextView = itemView.findViewById(R.id.txtTrackerTags)
    }
}
