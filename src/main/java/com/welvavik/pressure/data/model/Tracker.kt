package com.welvavik.pressure.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Tracker(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var time: String,
    var date: String,
    var systolic: Int,
    var diastolic: Int,
    var pulse: Int,
    var note: String,
    var listTag: List<String>
)
