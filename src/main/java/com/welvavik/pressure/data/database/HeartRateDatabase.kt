package com.welvavik.pressure.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.welvavik.pressure.utils.measuring.model.HeartRate

@Database(entities = [HeartRate::class], version = 1, exportSchema = false)
abstract class HeartRateDatabase : RoomDatabase() {
    abstract fun heartRateDao(): HeartRateDao

    companion object {
        private var mInstance: HeartRateDatabase? = null

        @Synchronized
        fun getInstance(context: Context): HeartRateDatabase {
            return mInstance ?: Room.databaseBuilder(
                context.applicationContext,
                HeartRateDatabase::class.java,
                "heart_rate.db"
            ).allowMainThreadQueries().build().also { mInstance = it }
        }
    }
}
