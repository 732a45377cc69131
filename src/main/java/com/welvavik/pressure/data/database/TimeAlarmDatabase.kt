package com.welvavik.pressure.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.welvavik.pressure.data.model.TimeAlarm

@Database(entities = [TimeAlarm::class], version = 1, exportSchema = false)
abstract class TimeAlarmDatabase : RoomDatabase() {
    abstract fun timeAlarmDao(): TimeAlarmDao

    companion object {
        private var mInstance: TimeAlarmDatabase? = null

        @Synchronized
        fun getInstance(context: Context): TimeAlarmDatabase {
            return mInstance ?: Room.databaseBuilder(
                context.applicationContext,
                TimeAlarmDatabase::class.java,
                "time_alarm.db"
            ).allowMainThreadQueries().build().also { mInstance = it }
        }
    }
}
