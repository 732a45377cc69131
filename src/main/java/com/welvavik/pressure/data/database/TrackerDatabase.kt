package com.welvavik.pressure.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.welvavik.pressure.data.model.Tracker

@Database(entities = [Tracker::class], version = 1, exportSchema = false)
@TypeConverters(ListTagConverter::class)
abstract class TrackerDatabase : RoomDatabase() {
    abstract fun trackerDao(): TrackerDao

    companion object {
        private var mInstance: TrackerDatabase? = null

        @Synchronized
        fun getInstance(context: Context): TrackerDatabase {
            return mInstance ?: Room.databaseBuilder(
                context.applicationContext,
                TrackerDatabase::class.java,
                "tracker.db"
            ).allowMainThreadQueries().build().also { mInstance = it }
        }
    }
}
