/*
 * A Room row for one heart rate reading; insert it with id 0 to get a generated key.
 */
package com.welvavik.pressure.utils.measuring.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HeartRate(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var heartRate: Int,
    var datetime: Long,
    var tag: String
)
