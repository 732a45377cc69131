package com.welvavik.pressure.scences.measure.callback

interface OnItemClickListener {
    fun onItemClick(position: Int)
    fun onItemRemoved(position: Int)
}
