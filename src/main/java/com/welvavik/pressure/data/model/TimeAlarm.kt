package com.welvavik.pressure.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "time_alarm")
data class TimeAlarm(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var hour: Int,
    var minute: Int,
    var time: Int,
    var day1: Boolean,
    var day2: Boolean,
    var day3: Boolean,
    var day4: Boolean,
    var day5: Boolean,
    var day6: Boolean,
    var day7: Boolean,
    var typeAlarm: Int
) {
    /** day1 = Monday .. day7 = Sunday. */
    fun getDays(): BooleanArray {
        return booleanArrayOf(day1, day2, day3, day4, day5, day6, day7)
    }

    fun hasNoDay(): Boolean {
        return getDays().none { it }
    }
}
