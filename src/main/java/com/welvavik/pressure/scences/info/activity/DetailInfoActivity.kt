/*
 * Shows the title and body of one info article, chosen by the "pos" intent extra; the back button
 * finishes the activity.
 */
package com.welvavik.pressure.scences.info.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welvavik.pressure.R

class DetailInfoActivity : AppCompatActivity() {

    private lateinit var mTxtTitle: TextView
    private lateinit var mTxtContent: TextView

    /**
     * initView must run before initData, because initData writes into the lateinit views that
     * initView assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_info)
        initView()
        initData()
        handleEvents()
    }

    private fun initView() {
        mTxtTitle = findViewById(R.id.txtTitleDetail)
        mTxtContent = findViewById(R.id.txtContentDetail)
    }

    private fun initData() {
        // A missing extra defaults to 0. The value indexes both arrays directly, so callers must
        // pass a number from 0 to 6, the size the two arrays share.
        val pos = intent.getIntExtra("pos", 0)
        mTxtTitle.setText(TITLES[pos])
        mTxtContent.setText(CONTENTS[pos])
    }

    private fun handleEvents() {
        findViewById<TextView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * TITLES and CONTENTS are parallel arrays: entry i of each describes the same article, so
         * both must grow and be reordered together.
         */
        val TITLES = intArrayOf(
            R.string.txt_title_info_1,
            R.string.txt_title_info_2,
            R.string.txt_title_info_3,
            R.string.txt_title_info_4,
            R.string.txt_title_info_5,
            R.string.txt_high_blood_pressure_in_pregnancy,
            R.string.txt_title_info_7
        )

        val CONTENTS = intArrayOf(
            R.string.txt_info_content_1,
            R.string.txt_info_content_2,
            R.string.txt_info_content_3,
            R.string.txt_info_content_4,
            R.string.txt_info_content_5,
            R.string.txt_info_content_6,
            R.string.txt_info_content_7
        )
    }
}
