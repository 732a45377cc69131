package com.welvavik.pressure.data.database

import androidx.room.TypeConverter
import org.json.JSONArray

class ListTagConverter {
    @TypeConverter
    fun fromListTag(listTag: List<String>): String {
        return JSONArray(listTag).toString()
    }

    @TypeConverter
    fun toListTag(json: String): List<String> {
        val array = JSONArray(json)
        return List(array.length()) { array.getString(it) }
    }
}
