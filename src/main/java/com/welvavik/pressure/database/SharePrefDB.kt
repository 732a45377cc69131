package com.welvavik.pressure.database

import android.content.Context
import android.content.SharedPreferences

class SharePrefDB private constructor(context: Context) {

    private val mSharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getValueSetString(key: String): Set<String> {
        return mSharedPreferences.getStringSet(key, null) ?: emptySet()
    }

    fun setValueSetString(key: String, value: Set<String>) {
        mSharedPreferences.edit().putStringSet(key, value).apply()
    }

    companion object {
        private const val PREFS_NAME = "blood_pressure_prefs"
        const val KEY_CHIP_NOTES = "KeyChipNotes"

        fun getInstance(context: Context): SharePrefDB {
            return SharePrefDB(context)
        }
    }
}
