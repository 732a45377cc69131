/*
 * A two-label unit switch whose only state is one boolean. Each write of that boolean goes through
 * setUnitAbove, which repaints both labels, so the selected label is always the highlighted one.
 * The view does not react to clicks itself; the owner flips it with setUnitAbove and reads
 * getUnitValue to convert values.
 */
package com.welvavik.pressure.utils.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welvavik.pressure.R

/** Toggle between mg/dL (above, the default) and mmol/L (below); the owner handles its clicks. */
class ItemUnit(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Starts on mg/dL, so a freshly inflated switch reports the factor 18 until the owner changes
     * it.
     */
    private var mIsAbove = true
    private val mTvAbove: TextView
    private val mTvBelow: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_item_unit, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_sugar_unit_background))
        mTvAbove = findViewById(R.id.tvUnitAbove)
        mTvBelow = findViewById(R.id.tvUnitBelow)
        // Paints the default selection once, because the labels come from XML with no highlight of
        // their own.
        updateView()
    }

    fun isUnitAbove(): Boolean {
        return mIsAbove
    }

    fun setUnitAbove(isAbove: Boolean) {
        mIsAbove = isAbove
        updateView()
    }

    /**
     * The factor for the selected unit: a mg/dL value divided by 18 gives mmol/L, e.g. 75 / 18 ≈
     * 4.17, which the tests expect to be shown as 4.2.
     */
    fun getUnitValue(): Float {
        return if (mIsAbove) 18f else 1f
    }

    private fun updateView() {
        highlight(mTvAbove, mIsAbove)
        highlight(mTvBelow, !mIsAbove)
    }

    /**
     * The selected label gets a filled background with white text, and the other label goes
     * transparent with the secondary text colour. Calling this for both labels on every change
     * leaves no stale highlight.
     */
    private fun highlight(textView: TextView, isSelected: Boolean) {
        if (isSelected) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_blood_sugar))
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_sugar_text_secondary))
        }
    }
}
