package com.welvavik.pressure.scences.measure.callback

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Positions are adapter positions read at tap time. NO_POSITION is never passed on.
 */
interface OnItemClickListener {
    fun onItemClick(position: Int)
    /**
     * onItemRemoved only reports the position; bindRow never changes the list itself.
     */
    fun onItemRemoved(position: Int)
}

/** A tap on the row opens it, a tap on [delete] removes it. */
fun OnItemClickListener.bindRow(holder: RecyclerView.ViewHolder, delete: View) {
    holder.itemView.setOnClickListener {
        val pos = holder.bindingAdapterPosition
        if (pos != RecyclerView.NO_POSITION) onItemClick(pos)
    }
    delete.setOnClickListener {
        val pos = holder.bindingAdapterPosition
        if (pos != RecyclerView.NO_POSITION) onItemRemoved(pos)
    }
}
