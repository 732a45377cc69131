/*
 * Shows the food scanner layout; the only behavior wired up is the back button, which finishes the
 * activity.
 */
package com.welvavik.pressure.scences.scanner

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welvavik.pressure.R

class FoodScannerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_scanner)
        handleEvents()
    }

    private fun handleEvents() {
        findViewById<TextView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }
}
