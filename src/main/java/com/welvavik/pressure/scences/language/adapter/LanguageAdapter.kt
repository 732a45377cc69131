/*
 * Lists selectable languages, each with a flag, a name and a checked or unchecked mark taken from
 * the Country's check field. A tapped position is forwarded to OnItemLanguageListener after every
 * entry's check is cleared.
 */
package com.welvavik.pressure.scences.language.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.scences.language.model.Country

class LanguageAdapter(
    private val mContext: Context,
    private val mList: ArrayList<Country>,
    private val mListener: OnItemLanguageListener
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * Receives the adapter position of the tapped language row.
     */
    interface OnItemLanguageListener {
        fun onItemLanguageClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val country = mList[position]
        holder.imgFlagLanguage.setImageResource(country.icon)
        holder.txtNameLanguage.text = country.name
        holder.imgCheckLanguage.setImageResource(
            if (country.check) R.drawable.ic_language_checked else R.drawable.ic_language_unchecked
        )
        // The click listener is reinstalled on every bind and reads the position when the tap
        // happens. A tap clears check on every Country in the shared list, but the adapter neither
        // marks the tapped entry nor calls notify. The listener therefore has to set the chosen
        // entry and refresh the list before any mark shows.
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                mList.forEach { it.check = false }
                mListener.onItemLanguageClick(pos)
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgFlagLanguage: ImageView = itemView.findViewById(R.id.imgFlagLanguage)
        val txtNameLanguage: TextView = itemView.findViewById(R.id.txtNameLanguage)
        val imgCheckLanguage: ImageView = itemView.findViewById(R.id.imgCheckLanguage)
    }
}
