// Stand-in for the com.horen.chart bar-chart helper (not the real library): build() hands the bars,
// the first label as the legend and the bar colour to the BarChart stand-in; other settings
// (zoom, grid, animation, ...) have no effect on the plain chart.
package com.horen.chart.barchart;

import android.content.Context;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class BarChartHelper {
    private BarChartHelper() {
    }

    public static class Builder {
        private BarChart mBarChart;
        private List<IBarData> mBarData;
        private List<String> mLabels;
        private int mBarColor;

        public Builder setContext(Context context) {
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
            return this;
        }

        public Builder setLegendTextSize(float legendTextSize) {
            return this;
        }

        public Builder setLegendEnable(boolean legendEnable) {
            return this;
        }

        public Builder setyAxisRightEnable(boolean yAxisRightEnable) {
            return this;
        }

        public Builder setDrawGridLines(boolean drawGridLines) {
            return this;
        }

        public Builder setScaleEnabled(boolean scaleEnabled) {
            return this;
        }

        public Builder setDoubleTapToZoomEnabled(boolean doubleTapToZoomEnabled) {
            return this;
        }

        public Builder setDescriptionEnable(boolean descriptionEnable) {
            return this;
        }

        public Builder setPinchZoom(boolean pinchZoom) {
            return this;
        }

        public Builder setDurationMillis(int durationMillis) {
            return this;
        }

        public Builder setEasing(Easing.EasingFunction easing) {
            return this;
        }

        public Builder setBarColor(int barColor) {
            mBarColor = barColor;
            return this;
        }

        public Builder setXValueEnable(boolean xValueEnable) {
            return this;
        }

        public BarChartHelper build() {
            List<String> names = new ArrayList<>();
            List<Float> values = new ArrayList<>();
            for (IBarData bar : mBarData) {
                names.add(bar.getLabelName());
                values.add(bar.getValue());
            }
            mBarChart.setBars(names, values, mLabels.get(0), mBarColor);
            return new BarChartHelper();
        }
    }
}
