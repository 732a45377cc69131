/*
 * Shows note tags as toggleable chips. A tap adds a tag to a set of selected names or removes it,
 * and getAllTagSelected returns the chosen tags in list order. reloadTag refills the list from
 * SharePrefDB and keeps only the selections that still exist.
 */
package com.welvavik.pressure.scences.record.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.database.SharePrefDB

class TagNoteAdapter(private val mContext: Context, private val mTags: ArrayList<String>) :
    RecyclerView.Adapter<TagNoteAdapter.TagNoteViewHolder>() {

    /**
     * Selection is tracked by tag text, not by position, so it survives reloads and reordering;
     * two equal tags in mTags would share one selection state.
     */
    private val mSelectedTags = HashSet<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagNoteViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_note, parent, false)
        return TagNoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagNoteViewHolder, position: Int) {
        val tag = mTags[position]
        holder.txtTagNote.text = tag
        val selected = mSelectedTags.contains(tag)
        holder.txtTagNote.isSelected = selected
        if (selected) {
            holder.txtTagNote.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_toolbar_main))
            holder.txtTagNote.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            // Unselected chips use fixed light-gray and near-black colors rather than theme
            // colors.
            holder.txtTagNote.setBackgroundColor(Color.parseColor("#EEEEEE"))
            holder.txtTagNote.setTextColor(Color.parseColor("#212121"))
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val clickedTag = mTags[pos]
                // remove returns false when the tag was absent, so this one branch toggles it: a
                // selected tag is removed and any other tag is added. notifyItemChanged then
                // rebinds only this row with its new colors.
                if (!mSelectedTags.remove(clickedTag)) {
                    mSelectedTags.add(clickedTag)
                }
                notifyItemChanged(pos)
            }
        }
    }

    override fun getItemCount(): Int = mTags.size

    fun getAllTagSelected(): ArrayList<String> {
        // Filtering mTags keeps display order: with tags [A, B, C] and C then A tapped, the result
        // is [A, C].
        return mTags.filterTo(ArrayList()) { mSelectedTags.contains(it) }
    }

    fun reloadTag() {
        mTags.clear()
        // The stored value is a set, so the new order is whatever order the set iterates in.
        mTags.addAll(SharePrefDB.getInstance(mContext).getValueSetString(SharePrefDB.KEY_CHIP_NOTES).toList())
        // Drops selections for tags that are no longer stored; notifyDataSetChanged is needed
        // because the whole list was replaced.
        mSelectedTags.retainAll(mTags)
        notifyDataSetChanged()
    }

    class TagNoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTagNote: TextView = itemView.findViewById(R.id.txtTagNote)
    }
}
