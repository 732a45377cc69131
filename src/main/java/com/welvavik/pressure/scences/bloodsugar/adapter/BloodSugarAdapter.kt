package com.welvavik.pressure.scences.bloodsugar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.data.model.BloodSugar
import com.welvavik.pressure.extension.getDateFormat
import com.welvavik.pressure.extension.getTimeFormat
import com.welvavik.pressure.scences.measure.callback.OnItemClickListener
import com.welvavik.pressure.scences.measure.callback.bindRow

class BloodSugarAdapter(
    private val mContext: Context,
    private val mList: ArrayList<BloodSugar>,
    private val mListener: OnItemClickListener
) : RecyclerView.Adapter<BloodSugarAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_blood_sugar, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.tvValue.text = String.format("%.1f", item.value)
        holder.tvUnit.setText(if (item.unit == 18f) R.string.txt_sugar_unit_mg else R.string.txt_sugar_unit_mmol)
        holder.tvState.text = BloodSugar.getState(item.state)
        holder.tvState.setTextColor(ContextCompat.getColor(mContext, getStateColor(item.state)))
        holder.tvDate.text = getDateFormat(mContext, item.datetime)
        holder.tvTime.text = getTimeFormat(mContext, item.datetime)
        holder.tvTag.text = item.tag
        holder.tvTag.visibility = if (item.tag.isEmpty()) View.GONE else View.VISIBLE
        mListener.bindRow(holder, holder.btnDelete)
    }

    override fun getItemCount(): Int = mList.size

    private fun getStateColor(state: Int): Int {
        return when (state) {
            0 -> R.color.color_sugar_low
            2 -> R.color.color_sugar_pre_diabetes
            3 -> R.color.color_sugar_diabetes
            else -> R.color.color_sugar_normal
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvValue: TextView = itemView.findViewById(R.id.tvItemValue)
        val tvUnit: TextView = itemView.findViewById(R.id.tvItemUnit)
        val tvState: TextView = itemView.findViewById(R.id.tvItemState)
        val tvDate: TextView = itemView.findViewById(R.id.tvItemDate)
        val tvTime: TextView = itemView.findViewById(R.id.tvItemTime)
        val tvTag: TextView = itemView.findViewById(R.id.tvItemTag)
        val btnDelete: TextView = itemView.findViewById(R.id.btnItemDelete)
    }
}
