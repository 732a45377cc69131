/*
 * Binds a list of InfoKnowledge entries to RecyclerView rows and reports row taps to an
 * OnItemListener by position. Each row shows a background, an icon, a trailing image and a title.
 * The adapter keeps the caller's list rather than a copy, so whoever changes that list must also
 * notify the adapter.
 */
package com.welvavik.pressure.scences.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.callback.OnItemListener
import com.welvavik.pressure.scences.home.model.InfoKnowledge

class InfoKnowledgeAdapter(
    private val mContext: Context,
    private val mInfoKnowledges: ArrayList<InfoKnowledge>,
    private val mListener: OnItemListener
) : RecyclerView.Adapter<InfoKnowledgeAdapter.InfoKnowledgeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoKnowledgeViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_info_knowledge, parent, false)
        return InfoKnowledgeViewHolder(view)
    }

    /**
     * Every InfoKnowledge field is a resource ID, so the resource overloads of setImageResource
     * and setText are used, and each ID must point to a resource of the matching kind.
     */
    override fun onBindViewHolder(holder: InfoKnowledgeViewHolder, position: Int) {
        val infoKnowledge = mInfoKnowledges[position]
        holder.imgBgInfo.setImageResource(infoKnowledge.bg)
        holder.imgIconInfo.setImageResource(infoKnowledge.icon)
        holder.imgNextInfo.setImageResource(infoKnowledge.next)
        holder.txtTitleInfo.setText(infoKnowledge.title)
    }

    override fun getItemCount(): Int = mInfoKnowledges.size

    inner class InfoKnowledgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgBgInfo: ImageView = itemView.findViewById(R.id.imgBgInfo)
        val imgIconInfo: ImageView = itemView.findViewById(R.id.imgIconInfo)
        val imgNextInfo: ImageView = itemView.findViewById(R.id.imgNextInfo)
        val txtTitleInfo: TextView = itemView.findViewById(R.id.txtTitleInfo)

        init {
            itemView.setOnClickListener {
                // The position is read when the tap happens, not captured at bind time, so a
                // recycled or moved holder reports its current row. NO_POSITION occurs while an
                // item is being removed or before layout, and such taps are dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position)
                }
            }
        }
    }
}
