/*
 * Wraps a label and a float value in the chart library's IBarData interface, so each instance
 * becomes one captioned bar.
 */
package com.welvavik.pressure.scences.home.model

import com.horen.chart.barchart.IBarData

class TrackerBarData(private val label: String, private val mValue: Float) : IBarData {
    override fun getLabelName(): String {
        return label
    }

    override fun getValue(): Float {
        return mValue
    }
}
