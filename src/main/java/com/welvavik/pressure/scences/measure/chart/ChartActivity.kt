/*
 * Loads every stored heart-rate reading and draws one bar per reading labeled by its date, or
 * shows an empty message when there are none.
 */
package com.welvavik.pressure.scences.measure.chart

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.horen.chart.barchart.BarChartHelper
import com.welvavik.pressure.R
import com.welvavik.pressure.data.database.HeartRateDatabase
import com.welvavik.pressure.extension.getDateFormat
import com.welvavik.pressure.scences.home.model.TrackerBarData
import com.welvavik.pressure.utils.Utils
import com.welvavik.pressure.utils.measuring.model.HeartRate

class ChartActivity : AppCompatActivity() {

    private val mList = ArrayList<HeartRate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart)
        Utils.changeStatusBarColor(this, R.color.red)
        // initData must run before initView, because initView decides between the chart and the
        // empty message from mList. The database query runs synchronously inside onCreate.
        initData()
        initView()
        handleEvents()
    }

    private fun initData() {
        mList.addAll(HeartRateDatabase.getInstance(this).heartRateDao().getAll())
    }

    private fun initView() {
        if (mList.isEmpty()) {
            findViewById<TextView>(R.id.tvChartEmpty).visibility = View.VISIBLE
            findViewById<BarChart>(R.id.chartHeartRate).visibility = View.GONE
            return
        }
        // Bars follow the order returned by getAll. Labels hold only the date, so two readings
        // from the same day carry the same caption.
        BarChartHelper.Builder()
            .setContext(this)
            .setBarChart(findViewById(R.id.chartHeartRate))
            .setBarData(mList.map { TrackerBarData(getDateFormat(this, it.datetime), it.heartRate.toFloat()) })
            .setLabels(listOf(getString(R.string.txt_heart_rate)))
            .setBarColor(ContextCompat.getColor(this, R.color.red))
            .build()
    }

    private fun handleEvents() {
        findViewById<View>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }
}
