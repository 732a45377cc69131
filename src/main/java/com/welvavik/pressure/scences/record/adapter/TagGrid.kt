/*
 * Turns the given RecyclerView into a three-column grid and attaches the tag adapter during
 * construction. The object keeps no reference to either afterward.
 */
package com.welvavik.pressure.scences.record.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TagGrid(context: Context, recyclerView: RecyclerView, adapter: TagNoteAdapter) {

    init {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
    }
}
