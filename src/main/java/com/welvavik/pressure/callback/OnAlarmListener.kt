package com.welvavik.pressure.callback

import com.welvavik.pressure.data.model.TimeAlarm

interface OnAlarmListener {
    fun onInsert(timeAlarm: TimeAlarm)
    fun onUpdate(timeAlarm: TimeAlarm)
    fun onDelete(timeAlarm: TimeAlarm)
}
