// Stand-in for Google Mobile Ads (not the real library): a banner view; loadAd() shows a blank
// banner (a light grey strip reading "Ad") and makes the view visible.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private TextView mBlankBanner;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No request is sent and no AdListener is called, unlike the real view.
     */
    public void loadAd(AdRequest adRequest) {
        if (mBlankBanner == null) {
            mBlankBanner = new TextView(getContext());
            mBlankBanner.setText("Ad");
            mBlankBanner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            mBlankBanner.setTextColor(Color.DKGRAY);
            mBlankBanner.setGravity(Gravity.CENTER);
            mBlankBanner.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                    getResources().getDisplayMetrics());
            addView(mBlankBanner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setVisibility(VISIBLE);
    }
}
