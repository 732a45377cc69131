/*
 * Shows a language picker. It builds a fixed list of languages with flags, marks the one that
 * matches the saved choice or the device locale, and shows the list in a RecyclerView, with an
 * optional native ad. onCreate runs loadAds, then initData, then handleEvents. initData must
 * finish before any tap, because both handlers read the lateinit list. mPosCheck is the shared
 * state: initData sets it to the pre-checked row, onItemLanguageClick moves it to the tapped row,
 * and the tick button saves that row's locale through Utils and opens HomeActivity.
 */
package com.welvavik.pressure.scences.language.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.ads.TemplateView
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.language.adapter.LanguageAdapter
import com.welvavik.pressure.scences.language.model.Country
import com.welvavik.pressure.scences.shop.BillingClientSetup
import com.welvavik.pressure.utils.Utils
import java.util.Locale

/**
 * Acts as the adapter's click listener, so row taps come back to onItemLanguageClick with the
 * row's index in mLanguages.
 */
class LanguageActivity : AppCompatActivity(), LanguageAdapter.OnItemLanguageListener {

    private lateinit var mItemLanguageAdapter: LanguageAdapter
    /**
     * Index in mLanguages of the selected row. After initData it is 0 when English is checked and
     * 2 when another language matched.
     */
    var mPosCheck = 0
    private lateinit var mLanguages: ArrayList<Country>
    /**
     * Index 0 must stay English, and indices 1 to 12 are tested in this order by initData. Entries
     * are compared with Locale.getDefault().language, so they must use the same form that call
     * returns.
     */
    private var mLanguageCodes: List<String> = listOf("en", "es", "fr", "hi", "vi", "pt", "de", "it", "ja", "ar", "iw", "ko", "nl")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        // Runs before the ad and list setup, so this flag is set even if a later step fails.
        Utils.setIsReadyShowOpenAds(true)
        loadAds()
        initData()
        handleEvents()
    }

    private fun loadAds() {
        // The ad view is hidden for upgraded users or when the native language ad flag is off;
        // otherwise it is filled.
        if (BillingClientSetup.isUpgraded(this) || !AdsManager.IsShowNativeLanguageAds) {
            findViewById<TemplateView>(R.id.my_template).visibility = View.GONE

        } else {
            this.bindingNativeView()
        }
    }

    private fun bindingNativeView() {
        Utils.loadNativeAds(
            this,
            findViewById(R.id.my_template),
            getString(R.string.blood_native_language_id)
        )
    }

    /**
     * Sets the check on the tapped row only and redraws every row; handleEvents later reads the
     * row at mPosCheck.
     */
    override fun onItemLanguageClick(position: Int) {
        Log.d("111222222", "" + position + "   " + mPosCheck)
        mPosCheck = position
        mLanguages[mPosCheck].check = true
        mItemLanguageAdapter.notifyDataSetChanged()
        Utils.setCurrentFlag(mLanguages[position].icon, this)
    }

    private fun initData() {
        mLanguages = ArrayList()
         // Starts from the device's language, and a previously saved choice overrides it.
         var languageCode = Locale.getDefault().language
        if (Utils.isLanguageChosen(applicationContext)) {
            languageCode = Utils.getLanguageCode(applicationContext)
        }
        // Placeholders keep the selected language at index 2 until they are removed below
        val placeholder1 = Country(R.drawable.ic_flag_english, "Test1", false, "")
        val placeholder2 = Country(R.drawable.ic_flag_english, "Test2", false, "")
        val placeholder3 = Country(R.drawable.ic_flag_english, "Test3", false, "")
        mLanguages.add(placeholder1)
        mLanguages.add(placeholder2)
        mLanguages.add(placeholder3)

        // At most one of these blocks can match, since languageCode is a single string. The match
        // goes to index 2, ahead of placeholder3, and every other language is appended in code
        // order. For "es" the list becomes Test1, Test2, Spain, Test3, then French and the rest.
        if (languageCode == mLanguageCodes[1]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_spain, getString(R.string.spain), true, mLanguageCodes[1]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_spain, getString(R.string.spain), false, mLanguageCodes[1]))
        }
        if (languageCode == mLanguageCodes[2]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_france, getString(R.string.french), true, mLanguageCodes[2]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_france, getString(R.string.french), false, mLanguageCodes[2]))
        }

        if (languageCode == mLanguageCodes[3]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_india, getString(R.string.india), true, mLanguageCodes[3]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_india, getString(R.string.india), false, mLanguageCodes[3]))
        }

        if (languageCode == mLanguageCodes[4]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_vietnam, getString(R.string.vietnamese), true, mLanguageCodes[4]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_vietnam, getString(R.string.vietnamese), false, mLanguageCodes[4]))
        }
        if (languageCode == mLanguageCodes[5]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_portugal, getString(R.string.portugal), true, mLanguageCodes[5]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_portugal, getString(R.string.portugal), false, mLanguageCodes[5]))
        }
        if (languageCode == mLanguageCodes[6]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_germany, getString(R.string.germany), true, mLanguageCodes[6]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_germany, getString(R.string.germany), false, mLanguageCodes[6]))
        }


        if (languageCode == mLanguageCodes[7]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_italy, getString(R.string.italy), true, mLanguageCodes[7]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_italy, getString(R.string.italy), false, mLanguageCodes[7]))
        }

        if (languageCode == mLanguageCodes[8]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_japan, getString(R.string.japan), true, mLanguageCodes[8]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_japan, getString(R.string.japan), false, mLanguageCodes[8]))
        }
        if (languageCode == mLanguageCodes[9]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_uae, getString(R.string.uae), true, mLanguageCodes[9]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_uae, getString(R.string.uae), false, mLanguageCodes[9]))
        }
        if (languageCode == mLanguageCodes[10]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_israel, getString(R.string.israel), true, mLanguageCodes[10]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_israel, getString(R.string.israel), false, mLanguageCodes[10]))
        }


        if (languageCode == mLanguageCodes[11]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_korea, getString(R.string.korea), true, mLanguageCodes[11]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_korea, getString(R.string.korea), false, mLanguageCodes[11]))
        }
        if (languageCode == mLanguageCodes[12]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_nederland, getString(R.string.nederland), true, mLanguageCodes[12]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_nederland, getString(R.string.nederland), false, mLanguageCodes[12]))
        }

        // mPosCheck is nonzero here only if one of es to nl matched. If nothing matched, or the
        // code is "en", English is checked and mPosCheck is 0. Inserting at 0 shifts a matched row
        // from 2 to 3, which still fits: English, Test1, Test2, Spain, Test3, and so on. The
        // removals below bring it back to 2.
        if (languageCode != mLanguageCodes[0] && mPosCheck != 0) {
            mLanguages.add(0, Country(R.drawable.ic_flag_english, getString(R.string.english), false, mLanguageCodes[0]))
        } else {
            mPosCheck = 0
            mLanguages.add(0, Country(R.drawable.ic_flag_english, getString(R.string.english), true, mLanguageCodes[0]))
        }

        // These four come after English exists, so a match lands between Test1 and Test2. For "af"
        // that gives English, Test1, South African, Test2, Test3. Removing the last two
        // placeholders leaves it at index 2, matching mPosCheck.
        if (languageCode == "af") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_africa, getString(R.string.sounth_african), true, "af"))
        } else {
            mLanguages.add(Country(R.drawable.ic_africa, getString(R.string.sounth_african), false, "af"))
        }
        if (languageCode == "ka") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_georgia, getString(R.string.georgian), true, "ka"))
        } else {
            mLanguages.add(Country(R.drawable.ic_georgia, getString(R.string.georgian), false, "ka"))
        }
        if (languageCode == "pl") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_poland, getString(R.string.polish), true, "pl"))
        } else {
            mLanguages.add(Country(R.drawable.ic_poland, getString(R.string.polish), false, "pl"))
        }
        if (languageCode == "tr") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_turkey, getString(R.string.turkish), true, "tr"))
        } else {
            mLanguages.add(Country(R.drawable.ic_turkey, getString(R.string.turkish), false, "tr"))
        }
        // A match in the languages below English moves mPosCheck off 0, so English stays checked
        // only when no other row is.
        mLanguages[0].check = mPosCheck == 0
        // Dropping Test3 and Test2 puts a matched row at index 2 in every case. Test1 remains at
        // index 1 for the step below.
        mLanguages.remove(placeholder3)
        mLanguages.remove(placeholder2)
        // The last language takes the remaining placeholder slot at index 1
        val lastCountry = mLanguages[mLanguages.size - 1]
        mLanguages.remove(lastCountry)
        mLanguages[1] = lastCountry
        // The adapter gets this same list object, so the check changes made in onItemLanguageClick
        // are what it draws.
        mItemLanguageAdapter = LanguageAdapter(this, mLanguages, this)
        val rvLanguage: RecyclerView = findViewById(R.id.rvLanguage)
        rvLanguage.adapter = mItemLanguageAdapter
    }


    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnTickLanguage).setOnClickListener {
            Utils.setLanguageChosen(this)
            // Saves the locale of the row at mPosCheck, so the result depends on that index still
            // matching the list order built in initData.
            Utils.setLanguageCode(mLanguages[mPosCheck].locale, this)
            startActivity(Intent(this, HomeActivity::class.java))
            // Finishing removes the picker from the back stack, so Back from HomeActivity does not
            // return here.
            finish()
        }
    }
}
