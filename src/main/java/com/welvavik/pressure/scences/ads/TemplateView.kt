package com.welvavik.pressure.scences.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.welvavik.pressure.R
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val mLayoutContent: View
    private val mTxtHeadline: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_native_template, this, true)
        mLayoutContent = findViewById(R.id.layoutNativeAdContent)
        mTxtHeadline = findViewById(R.id.txtNativeAdHeadline)
    }

    fun setNativeAd(nativeAd: NativeAd) {
        mTxtHeadline.text = nativeAd.headline
        mLayoutContent.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }
}
