/*
 * Inflates the settings screen and fills its native ad template. The ad is loaded only when the
 * user has not upgraded and native settings ads are switched on; otherwise the template is hidden.
 */
package com.welvavik.pressure.scences.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welvavik.pressure.R
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.ads.TemplateView
import com.welvavik.pressure.scences.shop.BillingClientSetup
import com.welvavik.pressure.utils.Utils

class SettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * requireView only works here because initData runs from onViewCreated. The ad loads only when
     * the stored upgrade flag is false and AdsManager.IsShowNativeSettingAds is true. If either
     * check fails, the template is set to GONE, so it takes no space in the layout.
     */
    private fun initData() {
        val template = requireView().findViewById<TemplateView>(R.id.myTemplate)
        if (!BillingClientSetup.isUpgraded(requireContext()) && AdsManager.IsShowNativeSettingAds) {
            Utils.loadNativeAds(
                requireContext(),
                template,
                getString(R.string.blood_native_setting_id)
            )
        } else {
            template.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SettingsFragment()
    }
}
