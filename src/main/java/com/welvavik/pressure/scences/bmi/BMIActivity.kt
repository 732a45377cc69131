package com.welvavik.pressure.scences.bmi

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welvavik.pressure.R
import com.welvavik.pressure.extension.showNotice
import java.util.Locale
import kotlin.math.roundToInt

class BMIActivity : AppCompatActivity() {

    private lateinit var mEdtWeight: EditText
    private lateinit var mEdtHeight: EditText
    private lateinit var mTxtBmiValue: TextView
    private lateinit var mTxtBmiCategory: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bmi)
        initView()
        handleEvents()
    }

    private fun initView() {
        mEdtWeight = findViewById(R.id.edtWeight)
        mEdtHeight = findViewById(R.id.edtHeight)
        mTxtBmiValue = findViewById(R.id.txtBmiValue)
        mTxtBmiCategory = findViewById(R.id.txtBmiCategory)
    }

    private fun handleEvents() {
        findViewById<TextView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btnCalculate).setOnClickListener {
            showBmi()
        }
    }

    private fun showBmi() {
        val weight = readValue(mEdtWeight)
        val height = readValue(mEdtHeight)
        if (weight == null || height == null) {
            mTxtBmiValue.text = ""
            mTxtBmiCategory.text = ""
            showNotice(getString(R.string.txt_please_enter_content))
            return
        }

        val bmi = calculateBmi(weight, height)
        mTxtBmiValue.text =
            getString(R.string.txt_bmi_result, String.format(Locale.getDefault(), "%.1f", bmi))
        mTxtBmiCategory.setText(getCategory(bmi))
    }

    private fun readValue(editText: EditText): Float? {
        val value = editText.text.toString().trim().toFloatOrNull()
        return if (value == null || value <= 0f) null else value
    }

    companion object {
        /** Rounded to one decimal, so the category is taken from the number shown. */
        fun calculateBmi(weightKg: Float, heightCm: Float): Float {
            val heightM = heightCm / 100f
            val bmi = weightKg / (heightM * heightM)
            return (bmi * 10f).roundToInt() / 10f
        }

        fun getCategory(bmi: Float): Int {
            return when {
                bmi < 18.5f -> R.string.txt_bmi_underweight
                bmi < 25f -> R.string.txt_bmi_normal
                bmi < 30f -> R.string.txt_bmi_overweight
                else -> R.string.txt_bmi_obese
            }
        }
    }
}
