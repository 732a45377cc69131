package com.welvavik.pressure.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.welvavik.pressure.data.model.BloodSugar

@Dao
abstract class BloodSugarDao {
    @Query("SELECT * FROM BloodSugar ORDER BY id ASC")
    abstract fun getAll(): List<BloodSugar>

    @Insert
    protected abstract fun insertRow(bloodSugar: BloodSugar): Long

    /** The record takes the id the database gave it, so a later update or delete finds its row. */
    fun insert(bloodSugar: BloodSugar) {
        bloodSugar.id = insertRow(bloodSugar).toInt()
    }

    @Update
    abstract fun update(bloodSugar: BloodSugar)

    @Delete
    abstract fun delete(bloodSugar: BloodSugar)
}
