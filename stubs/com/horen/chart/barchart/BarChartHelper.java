// Stand-in for the com.horen.chart bar-chart helper (not the real library): a builder that stores
// the chart settings and, on build(), hands the bars (label names and values), the first label as
// the legend and the bar colour to the BarChart stand-in. Settings without an effect on the plain
// chart (zoom, grid, animation, ...) are only stored.
package com.horen.chart.barchart;

import android.content.Context;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class BarChartHelper {
    private final BarChart mBarChart;

    private BarChartHelper(BarChart barChart) {
        mBarChart = barChart;
    }

    public BarChart getBarChart() {
        return mBarChart;
    }

    public static class Builder {
        private Context mContext;
        private BarChart mBarChart;
        private List<IBarData> mBarData;
        private List<String> mLabels;
        private int mDisplayCount;
        private float mLegendTextSize;
        private boolean mLegendEnable;
        private boolean mYAxisRightEnable;
        private boolean mDrawGridLines;
        private boolean mScaleEnabled;
        private boolean mDoubleTapToZoomEnabled;
        private boolean mDescriptionEnable;
        private boolean mPinchZoom;
        private int mDurationMillis;
        private Easing.EasingFunction mEasing;
        private int mBarColor;
        private boolean mXValueEnable;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setBarChart(BarChart barChart) {
            mBarChart = barChart;
            return this;
        }

        public Builder setBarData(List<IBarData> barData) {
            mBarData = barData;
            return this;
        }

        public Builder setLabels(List<String> labels) {
            mLabels = labels;
            return this;
        }

        public Builder setDisplayCount(int displayCount) {
            mDisplayCount = displayCount;
            return this;
        }

        public Builder setLegendTextSize(float legendTextSize) {
            mLegendTextSize = legendTextSize;
            return this;
        }

        public Builder setLegendEnable(boolean legendEnable) {
            mLegendEnable = legendEnable;
            return this;
        }

        public Builder setyAxisRightEnable(boolean yAxisRightEnable) {
            mYAxisRightEnable = yAxisRightEnable;
            return this;
        }

        public Builder setDrawGridLines(boolean drawGridLines) {
            mDrawGridLines = drawGridLines;
            return this;
        }

        public Builder setScaleEnabled(boolean scaleEnabled) {
            mScaleEnabled = scaleEnabled;
            return this;
        }

        public Builder setDoubleTapToZoomEnabled(boolean doubleTapToZoomEnabled) {
            mDoubleTapToZoomEnabled = doubleTapToZoomEnabled;
            return this;
        }

        public Builder setDescriptionEnable(boolean descriptionEnable) {
            mDescriptionEnable = descriptionEnable;
            return this;
        }

        public Builder setPinchZoom(boolean pinchZoom) {
            mPinchZoom = pinchZoom;
            return this;
        }

        public Builder setDurationMillis(int durationMillis) {
            mDurationMillis = durationMillis;
            return this;
        }

        public Builder setEasing(Easing.EasingFunction easing) {
            mEasing = easing;
            return this;
        }

        public Builder setBarColor(int barColor) {
            mBarColor = barColor;
            return this;
        }

        public Builder setXValueEnable(boolean xValueEnable) {
            mXValueEnable = xValueEnable;
            return this;
        }

        public BarChartHelper build() {
            if (mBarChart != null) {
                List<String> names = new ArrayList<>();
                List<Float> values = new ArrayList<>();
                if (mBarData != null) {
                    for (IBarData bar : mBarData) {
                        names.add(bar.getLabelName());
                        values.add(bar.getValue());
                    }
                }
                String legend = mLabels == null || mLabels.isEmpty() ? "" : mLabels.get(0);
                mBarChart.setBars(names, values, legend, mBarColor);
            }
            return new BarChartHelper(mBarChart);
        }
    }
}
