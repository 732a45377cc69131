package com.welvavik.pressure.scences.measure.callback

interface OnFilePathListener {
    fun onFilePath(path: String)
}
