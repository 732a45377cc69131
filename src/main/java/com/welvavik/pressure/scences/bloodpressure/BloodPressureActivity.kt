package com.welvavik.pressure.scences.bloodpressure

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.data.database.TrackerDatabase
import com.welvavik.pressure.data.model.Tracker
import com.welvavik.pressure.scences.bloodpressure.adapter.TrackerAdapter
import com.welvavik.pressure.scences.record.activity.AddNewRecordActivity

class BloodPressureActivity : AppCompatActivity() {

    private val mListTracker = ArrayList<Tracker>()
    private lateinit var mTrackerAdapter: TrackerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_pressure)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initView() {
        mTrackerAdapter = TrackerAdapter(this, mListTracker)
        findViewById<RecyclerView>(R.id.rvTracker).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvTracker).adapter = mTrackerAdapter
    }

    private fun initData() {
        mListTracker.clear()
        mListTracker.addAll(TrackerDatabase.getInstance(this).trackerDao().getAll().reversed())
        mTrackerAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.txtEmptyTracker).visibility =
            if (mListTracker.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btnAddRecord).setOnClickListener {
            startActivity(Intent(this, AddNewRecordActivity::class.java))
        }
    }
}
