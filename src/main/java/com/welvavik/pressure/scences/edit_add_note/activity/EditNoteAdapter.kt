package com.welvavik.pressure.scences.edit_add_note.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.callback.OnItemListener

class EditNoteAdapter(
    private val mContext: Context,
    private val mList: ArrayList<String>,
    private val mOnDeleteListener: OnItemListener
) : RecyclerView.Adapter<EditNoteAdapter.EditNoteViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditNoteViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_note, parent, false)
        return EditNoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: EditNoteViewHolder, position: Int) {
        holder.txtNoteName.text = mList[position]
        holder.btnDeleteNote.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                mOnDeleteListener.onItemClick(pos)
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    class EditNoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtNoteName: TextView = itemView.findViewById(R.id.txtNoteName)
        val btnDeleteNote: ImageView = itemView.findViewById(R.id.btnDeleteNote)
    }
}
