/*
 * Renders stored heart-rate readings as rows showing the value, a state label and color, the date
 * and time, and an optional tag. Taps on a row and on its delete button go through bindRow to an
 * OnItemClickListener.
 */
package com.welvavik.pressure.scences.measure.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.extension.getDateFormat
import com.welvavik.pressure.extension.getTimeFormat
import com.welvavik.pressure.scences.measure.callback.OnItemClickListener
import com.welvavik.pressure.scences.measure.callback.bindRow
import com.welvavik.pressure.utils.measuring.model.HeartRate

class HeartRateAdapter(
    private val mContext: Context,
    private val mList: ArrayList<HeartRate>,
    private val mListener: OnItemClickListener
) : RecyclerView.Adapter<HeartRateAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_heart_rate, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        // One color lookup serves both the label text and the icon tint, so the two always agree.
        val color = ContextCompat.getColor(mContext, getStateColor(item.heartRate))
        holder.tvHeartRate.text = item.heartRate.toString()
        holder.tvState.setText(getStateText(item.heartRate))
        holder.tvState.setTextColor(color)
        holder.ivState.setColorFilter(color)
        holder.tvDateTime.text =
            getDateFormat(mContext, item.datetime) + "  " + getTimeFormat(mContext, item.datetime)
        holder.tvTag.text = item.tag
        // An empty tag hides its view with GONE so no blank gap is left. Both branches are needed
        // because recycled holders keep their previous visibility.
        holder.tvTag.visibility = if (item.tag.isEmpty()) View.GONE else View.VISIBLE
        // bindRow reinstalls both listeners on every bind and reads the position when the tap
        // happens, so recycled rows report their current index.
        mListener.bindRow(holder, holder.btnDelete)
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Below 60 is slow, 60 to 100 inclusive is normal and above 100 is fast: 59 is slow, 60 and
     * 100 are normal, and 101 is fast.
     */
    private fun getStateText(bpm: Int): Int {
        return when {
            bpm < 60 -> R.string.txt_slow
            bpm <= 100 -> R.string.txt_normal1
            else -> R.string.txt_fast
        }
    }

    /**
     * Uses the same thresholds as getStateText so label and color match: 55 is purple, 80 green
     * and 120 red.
     */
    private fun getStateColor(bpm: Int): Int {
        return when {
            bpm < 60 -> R.color.purple
            bpm <= 100 -> R.color.green
            else -> R.color.red
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeartRate: TextView = itemView.findViewById(R.id.tvItemHeartRate)
        val tvState: TextView = itemView.findViewById(R.id.tvItemState)
        val ivState: ImageView = itemView.findViewById(R.id.ivItemState)
        val tvDateTime: TextView = itemView.findViewById(R.id.tvItemDateTime)
        val tvTag: TextView = itemView.findViewById(R.id.tvItemTag)
        val btnDelete: TextView = itemView.findViewById(R.id.btnItemDelete)
    }
}
