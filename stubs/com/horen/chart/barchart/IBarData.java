// Stand-in for the com.horen.chart bar-chart helper (not the real library): one bar, a label and
// a value.
package com.horen.chart.barchart;

public interface IBarData {
    String getLabelName();

    float getValue();
}
