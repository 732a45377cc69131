package com.welvavik.pressure.callback

interface OnItemListener {
    fun onItemClick(position: Int)
}
