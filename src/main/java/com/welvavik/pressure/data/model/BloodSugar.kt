package com.welvavik.pressure.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BloodSugar(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var value: Float,
    var unit: Float,
    var state: Int,
    var datetime: Long,
    var type: String = "",
    var tag: String = ""
) {
    companion object {
        fun getState(state: Int): String {
            return when (state) {
                0 -> "Low"
                1 -> "Normal"
                2 -> "Pre-diabetes"
                3 -> "Diabetes"
                else -> ""
            }
        }
    }
}
