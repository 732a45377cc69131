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

class LanguageActivity : AppCompatActivity(), LanguageAdapter.OnItemLanguageListener {

    private lateinit var mItemLanguageAdapter: LanguageAdapter
    var mPosCheck = 0
    private lateinit var mLanguages: ArrayList<Country>
    /**
     * Only indices 0 to 12 are read, and each one picks the locale code for one flag below.
     */
    private var mIOSCountry: List<String> = listOf("en", "es", "fr", "hi", "vi", "pt", "de", "it", "ja", "ar", "iw", "ko", "nl")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        // Set before the ads load, so the open-app ad may show from this screen on.
        Utils.setIsReadyShowOpenAds(true)
        loadAds()
        initData()
        handleEvents()
    }

    private fun loadAds() {
        // The native ad is hidden for upgraded users or when native language ads are switched off.
        // Otherwise it loads into the template view.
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
     * mPosCheck is the index the tick button saves, so it must follow the latest tap.
     */
    override fun onItemLanguageClick(position: Int) {
        Log.d("111222222", "" + position + "   " + mPosCheck)
        mPosCheck = position
        mLanguages[mPosCheck].check = true
        mItemLanguageAdapter.notifyDataSetChanged()
        Utils.setCurrentFlag(mLanguages[position].icon, this)
    }

    /**
     * Builds the list so English sits at 0, the last-added language at 1, and any matched language
     * at 2. mPosCheck is left pointing at the matched row.
     */
    private fun initData() {
        mLanguages = ArrayList()
         // Falls back to the device language when no choice has been stored yet.
         var iosLanguage = Locale.getDefault().language
        if (Utils.isGetLanguage(applicationContext)) {
            iosLanguage = Utils.getIOSCountryData(applicationContext)
        }
        // Placeholders keep the selected language at index 2 until they are removed below
        val countryNo1 = Country(R.drawable.ic_flag_english, "Test1", false, "")
        val countryNo11 = Country(R.drawable.ic_flag_english, "Test2", false, "")
        val countryNo111 = Country(R.drawable.ic_flag_english, "Test3", false, "")
        mLanguages.add(countryNo1)
        mLanguages.add(countryNo11)
        mLanguages.add(countryNo111)

        // A matching language is inserted at index 2, just before the third placeholder. Every
        // other language is appended after it.
        if (iosLanguage == mIOSCountry[1]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_spain, getString(R.string.spain), true, mIOSCountry[1]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_spain, getString(R.string.spain), false, mIOSCountry[1]))
        }
        if (iosLanguage == mIOSCountry[2]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_france, getString(R.string.french), true, mIOSCountry[2]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_france, getString(R.string.french), false, mIOSCountry[2]))
        }

        if (iosLanguage == mIOSCountry[3]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_india, getString(R.string.india), true, mIOSCountry[3]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_india, getString(R.string.india), false, mIOSCountry[3]))
        }

        if (iosLanguage == mIOSCountry[4]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_vietnam, getString(R.string.vietnamese), true, mIOSCountry[4]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_vietnam, getString(R.string.vietnamese), false, mIOSCountry[4]))
        }
        if (iosLanguage == mIOSCountry[5]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_portugal, getString(R.string.portugal), true, mIOSCountry[5]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_portugal, getString(R.string.portugal), false, mIOSCountry[5]))
        }
        if (iosLanguage == mIOSCountry[6]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_germany, getString(R.string.germany), true, mIOSCountry[6]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_germany, getString(R.string.germany), false, mIOSCountry[6]))
        }


        if (iosLanguage == mIOSCountry[7]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_italy, getString(R.string.italy), true, mIOSCountry[7]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_italy, getString(R.string.italy), false, mIOSCountry[7]))
        }

        if (iosLanguage == mIOSCountry[8]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_japan, getString(R.string.japan), true, mIOSCountry[8]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_japan, getString(R.string.japan), false, mIOSCountry[8]))
        }
        if (iosLanguage == mIOSCountry[9]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_uae, getString(R.string.uae), true, mIOSCountry[9]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_uae, getString(R.string.uae), false, mIOSCountry[9]))
        }
        if (iosLanguage == mIOSCountry[10]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_israel, getString(R.string.israel), true, mIOSCountry[10]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_israel, getString(R.string.israel), false, mIOSCountry[10]))
        }


        if (iosLanguage == mIOSCountry[11]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_korea, getString(R.string.korea), true, mIOSCountry[11]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_korea, getString(R.string.korea), false, mIOSCountry[11]))
        }
        if (iosLanguage == mIOSCountry[12]) {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_flag_nederland, getString(R.string.nederland), true, mIOSCountry[12]))
        } else {
            mLanguages.add(Country(R.drawable.ic_flag_nederland, getString(R.string.nederland), false, mIOSCountry[12]))
        }

        // mPosCheck is still 0 when nothing above or below matched, so English becomes the checked
        // row. It also wins when the code is "en". In every other case English goes in unchecked.
        // Either way, inserting at 0 shifts a matched row from 2 to 3.
        if (iosLanguage != mIOSCountry[0] && (mPosCheck != 0 || iosLanguage in listOf("af", "ka", "pl", "tr"))) {
            mLanguages.add(0, Country(R.drawable.ic_flag_english, getString(R.string.english), false, mIOSCountry[0]))
        } else {
            mPosCheck = 0
            mLanguages.add(0, Country(R.drawable.ic_flag_english, getString(R.string.english), true, mIOSCountry[0]))
        }

        // These come after English has been inserted. A match here goes straight to index 2, ahead
        // of Test2, which its later removal corrects.
        if (iosLanguage == "af") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_africa, getString(R.string.sounth_african), true, "af"))
        } else {
            mLanguages.add(Country(R.drawable.ic_africa, getString(R.string.sounth_african), false, "af"))
        }
        if (iosLanguage == "ka") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_georgia, getString(R.string.georgian), true, "ka"))
        } else {
            mLanguages.add(Country(R.drawable.ic_georgia, getString(R.string.georgian), false, "ka"))
        }
        if (iosLanguage == "pl") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_poland, getString(R.string.polish), true, "pl"))
        } else {
            mLanguages.add(Country(R.drawable.ic_poland, getString(R.string.polish), false, "pl"))
        }
        if (iosLanguage == "tr") {
            mPosCheck = 2
            mLanguages.add(2, Country(R.drawable.ic_turkey, getString(R.string.turkish), true, "tr"))
        } else {
            mLanguages.add(Country(R.drawable.ic_turkey, getString(R.string.turkish), false, "tr"))
        }
        // Dropping the second and third placeholders moves a matched row back to index 2. For
        // example, [En, T1, T2, Es, T3, ...] becomes [En, T1, Es, ...]. Removal is by reference,
        // so it relies on these exact objects still being in the list.
        mLanguages.remove(countryNo111)
        mLanguages.remove(countryNo11)
        // The last language takes the remaining placeholder slot at index 1
        val lastCountry = mLanguages[mLanguages.size - 1]
        mLanguages.remove(lastCountry)
        mLanguages[1] = lastCountry
        mItemLanguageAdapter = LanguageAdapter(this, mLanguages, this)
        val rvLanguage: RecyclerView = findViewById(R.id.rvLanguage)
        rvLanguage.adapter = mItemLanguageAdapter
    }


    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnTickLanguage).setOnClickListener {
            // The chosen locale is stored before Home starts. finish() then removes this screen
            // from the back stack.
            Utils.isSetLanguage(this)
            Utils.setIOSCountryData(mLanguages[mPosCheck].locale, this)
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }
}
