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
        @Volatile
        private var mInstance: TrackerDatabase? = null

        fun getInstance(context: Context): TrackerDatabase {
            return mInstance ?: synchronized(this) {
                mInstance ?: Room.databaseBuilder(
                    context.applicationContext,
                    TrackerDatabase::class.java,
                    "tracker.db"
                ).allowMainThreadQueries().build().also { mInstance = it }
            }
        }
    }
}
