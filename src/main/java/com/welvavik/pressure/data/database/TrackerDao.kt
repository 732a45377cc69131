package com.welvavik.pressure.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.welvavik.pressure.data.model.Tracker

@Dao
interface TrackerDao {
    @Query("SELECT * FROM Tracker ORDER BY id ASC")
    fun getAll(): List<Tracker>

    @Insert
    fun insert(tracker: Tracker)
}
