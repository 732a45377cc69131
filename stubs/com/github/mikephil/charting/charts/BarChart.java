// Stand-in for MPAndroidChart (not the real library): a plain bar chart view. It keeps the bars
// (labels and values), the legend label and the bar colour it is given and draws one filled bar
// per value, scaled to the largest value; with no bars it draws a "no data" text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChart extends View {
    private final List<String> mBarLabels = new ArrayList<>();
    private final List<Float> mBarValues = new ArrayList<>();
    private String mLegendLabel = "";
    private int mBarColor = Color.GRAY;
    private int mNoDataTextColor = Color.BLACK;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                getResources().getDisplayMetrics()));
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
        invalidate();
    }

    /** Called by the BarChartHelper stand-in: labels and values are matched by index. */
    public void setBars(List<String> labels, List<Float> values, String legendLabel, int barColor) {
        mBarLabels.clear();
        mBarLabels.addAll(labels);
        mBarValues.clear();
        mBarValues.addAll(values);
        mLegendLabel = legendLabel;
        mBarColor = barColor;
        invalidate();
    }

    public List<Float> getBarValues() {
        return Collections.unmodifiableList(new ArrayList<>(mBarValues));
    }

    /**
     * Draws only the legend text, the bars and their labels, with no axes or grid lines, unlike
     * MPAndroidChart's BarChart, which draws both by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float lineHeight = mTextPaint.getFontSpacing();

        if (mBarValues.isEmpty()) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", left + width / 2f, top + height / 2f,
                    mTextPaint);
            return;
        }

        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mBarColor);
        canvas.drawText(mLegendLabel, left, top + lineHeight, mTextPaint);

        float barsTop = top + lineHeight * 1.5f;
        float barsBottom = top + height - lineHeight * 1.5f;
        float barsHeight = barsBottom - barsTop;
        if (barsHeight <= 0f) {
            return;
        }
        float max = Collections.max(mBarValues);
        int count = mBarValues.size();
        float slot = width / count;
        float barWidth = slot * 0.6f;
        mBarPaint.setColor(mBarColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < count; i++) {
            // Negative values become empty bars here, whereas MPAndroidChart draws them below the
            // zero line.
            float barHeight = max > 0f ? barsHeight * Math.max(0f, mBarValues.get(i)) / max : 0f;
            float barLeft = left + slot * i + (slot - barWidth) / 2f;
            canvas.drawRect(barLeft, barsBottom - barHeight, barLeft + barWidth, barsBottom,
                    mBarPaint);
            canvas.drawText(mBarLabels.get(i), left + slot * i + slot / 2f,
                    barsBottom + lineHeight, mTextPaint);
        }
    }
}
