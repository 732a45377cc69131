/*
 * A horizontal row that inflates its own layout into itself and reads a colour and a state label
 * from XML attributes. The colour paints the swatch and tints the arrow. Colour and state are
 * fixed once the constructor ends. The owner later sets the range text and shows the arrow on the
 * one row whose band holds the current value.
 */
package com.welvavik.pressure.utils.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvavik.pressure.R

/** One blood sugar band; the arrow marks the band of the current value. */
class ItemTypeSugar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val mColor: Int
    private val mState: String
    private val mTvRange: TextView
    private val mImgArrow: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_item_type_sugar, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTypeSugar)
        // A row with no sugarColor attribute falls back to black for both the swatch and the arrow
        // tint.
        mColor = typedArray.getColor(R.styleable.ItemTypeSugar_sugarColor, Color.BLACK)
        // A missing sugarState gives an empty label, so getState never returns null.
        mState = typedArray.getString(R.styleable.ItemTypeSugar_sugarState) ?: ""
        typedArray.recycle()
        findViewById<View>(R.id.viewSugarColor).setBackgroundColor(mColor)
        findViewById<TextView>(R.id.tvSugarState).text = mState
        mTvRange = findViewById(R.id.tvSugarRange)
        mImgArrow = findViewById(R.id.imgSugarArrow)
        mImgArrow.setColorFilter(mColor)
    }

    fun setValueRange(range: String) {
        mTvRange.text = range
    }

    fun setVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the text of the row does not
        // shift when the marked band changes.
        mImgArrow.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    fun getColor(): Int {
        return mColor
    }

    fun getState(): String {
        return mState
    }
}
