package com.welvavik.pressure.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welvavik.pressure.utils.measuring.model.HeartRate

@Dao
abstract class HeartRateDao {
    @Query("SELECT * FROM HeartRate ORDER BY id ASC")
    abstract fun getAll(): List<HeartRate>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertRow(heartRate: HeartRate): Long

    /** The record takes the id the database gave it, so a later update or delete finds its row. */
    fun insert(heartRate: HeartRate) {
        heartRate.id = insertRow(heartRate).toInt()
    }

    @Delete
    abstract fun delete(heartRate: HeartRate)
}
