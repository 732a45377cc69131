package com.welvavik.pressure.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.welvavik.pressure.data.model.TimeAlarm

@Dao
interface TimeAlarmDao {
    @Query("SELECT * FROM time_alarm ORDER BY id ASC")
    fun getAll(): List<TimeAlarm>

    @Insert
    fun insert(timeAlarm: TimeAlarm)

    @Update
    fun update(timeAlarm: TimeAlarm)

    @Delete
    fun delete(timeAlarm: TimeAlarm)
}
