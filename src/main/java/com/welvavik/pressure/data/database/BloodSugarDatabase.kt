package com.welvavik.pressure.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.welvavik.pressure.data.model.BloodSugar

@Database(entities = [BloodSugar::class], version = 1, exportSchema = false)
abstract class BloodSugarDatabase : RoomDatabase() {
    abstract fun bloodSugarDao(): BloodSugarDao

    companion object {
        private var mInstance: BloodSugarDatabase? = null

        @Synchronized
        fun getInstance(context: Context): BloodSugarDatabase {
            return mInstance ?: Room.databaseBuilder(
                context.applicationContext,
                BloodSugarDatabase::class.java,
                "blood_sugar.db"
            ).allowMainThreadQueries().build().also { mInstance = it }
        }
    }
}
