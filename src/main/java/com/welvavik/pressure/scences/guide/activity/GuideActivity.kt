package com.welvavik.pressure.scences.guide.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welvavik.pressure.R

class GuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        handleEvents()
    }

    private fun handleEvents() {
        findViewById<TextView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }
}
