/*
 * Shows the home screen, whose tiles open the heart rate, blood pressure, blood sugar, BMI and
 * food scanner screens. When the view is created, four of the tiles are given equal heights after
 * layout, click listeners are set, the native ad is loaded or hidden, and a fade animation starts
 * on the heart rate image. Each tile click logs an analytics event through Utils.setTrackEvent. It
 * then passes the target Intent to HomeActivity.showAds instead of starting the activity itself.
 * Outside HomeActivity a click only logs the event.
 */
package com.welvavik.pressure.scences.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.welvavik.pressure.R
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.ads.TemplateView
import com.welvavik.pressure.scences.bloodpressure.BloodPressureActivity
import com.welvavik.pressure.scences.bloodsugar.BloodSugarActivity
import com.welvavik.pressure.scences.bmi.BMIActivity
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.measure.HeartRateActivity
import com.welvavik.pressure.scences.scanner.FoodScannerActivity
import com.welvavik.pressure.scences.shop.BillingClientSetup
import com.welvavik.pressure.utils.Utils

class HomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A NullPointerException from sizing the tiles is caught and printed, so the listeners and
        // ad setup below still run.
        try {
            initView()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        handleEvent()

        // The ad is shown only to users who have not upgraded and only while the AdsManager flag
        // is set. Otherwise the container is removed from the layout.
        if (!BillingClientSetup.isUpgraded(requireContext()) && AdsManager.IsShowNativeAlarmAds) {
            Utils.loadNativeAds(
                requireContext(),
                requireView().findViewById(R.id.myTemplate),
                getString(R.string.blood_native_home_id)
            )
        } else {
            requireView().findViewById<TemplateView>(R.id.myTemplate).visibility = View.GONE
        }
        // The animation is started once, when the view is created.
        val fadeOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out_shop)
        requireView().findViewById<ImageView>(R.id.imghHeartRate).startAnimation(fadeOutAnimation)
    }

    private fun initView() {
        // The heights are equalized only when all four tiles exist in the inflated layout. The
        // heart rate tile is not part of this group.
        if (requireView().findViewById<LinearLayout>(R.id.btnFoodScanner) != null
            && requireView().findViewById<LinearLayout>(R.id.btnBloodSugar) != null
            && requireView().findViewById<LinearLayout>(R.id.btnBloodPressure) != null
            && requireView().findViewById<LinearLayout>(R.id.btnBMI) != null
        ) {
            // post defers the work until after layout, when the heights are measured; before then
            // they would read 0. With heights 180, 220, 200 and 210, every tile becomes 220.
            requireView().findViewById<LinearLayout>(R.id.btnFoodScanner).post {
                val maxHeight = maxOf(
                    requireView().findViewById<LinearLayout>(R.id.btnFoodScanner).height,
                    requireView().findViewById<LinearLayout>(R.id.btnBloodSugar).height,
                    requireView().findViewById<LinearLayout>(R.id.btnBloodPressure).height,
                    requireView().findViewById<LinearLayout>(R.id.btnBMI).height
                )
                // The LayoutParams object of btnFoodScanner is reused for all four tiles, so they
                // share its width, weight and margins, and a later change to one tile's params
                // affects all four.
                val layoutParams =
                    requireView().findViewById<LinearLayout>(R.id.btnFoodScanner).layoutParams as LinearLayout.LayoutParams
                layoutParams.height = maxHeight
                requireView().findViewById<LinearLayout>(R.id.btnFoodScanner).layoutParams =
                    layoutParams
                requireView().findViewById<LinearLayout>(R.id.btnBloodSugar).layoutParams =
                    layoutParams
                requireView().findViewById<LinearLayout>(R.id.btnBloodPressure).layoutParams =
                    layoutParams
                requireView().findViewById<LinearLayout>(R.id.btnBMI).layoutParams = layoutParams
            }
        }
    }

    private fun handleEvent() {
        // Each tile listener sends an event name and detail that are the same string.
        requireView().findViewById<LinearLayout>(R.id.btnHeartRate).setOnClickListener {
            Utils.setTrackEvent(
                context = requireContext(),
                event = "event_clickopen_heart_rate",
                eventDetail = "event_clickopen_heart_rate"
            )
            val intent = Intent(requireContext(), HeartRateActivity::class.java)
            // The host is checked at click time. If it is not HomeActivity, the intent is built
            // but never used.
            if (context is HomeActivity) {
                (context as HomeActivity).showAds(intent)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btnBloodPressure).setOnClickListener {
            Utils.setTrackEvent(
                context = requireContext(),
                event = "event_clickopen_blood_pressure",
                eventDetail = "event_clickopen_blood_pressure"
            )
            val intent = Intent(requireContext(), BloodPressureActivity::class.java)
            if (context is HomeActivity) {
                (context as HomeActivity).showAds(intent)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btnBloodSugar).setOnClickListener {
            Utils.setTrackEvent(
                context = requireContext(),
                event = "event_clickopen_blood_sugar",
                eventDetail = "event_clickopen_blood_sugar"
            )
            val intent = Intent(requireContext(), BloodSugarActivity::class.java)
            if (context is HomeActivity) {
                (context as HomeActivity).showAds(intent)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btnBMI).setOnClickListener {
            Utils.setTrackEvent(
                context = requireContext(),
                event = "event_clickopen_bmi",
                eventDetail = "event_clickopen_bmi"
            )
            val intent = Intent(
                requireContext(),
                BMIActivity::class.java
            )
            if (context is HomeActivity) {
                (context as HomeActivity).showAds(intent)
            }
        }
        // The food scanner tile logs its event as "event_clickopen_qr", not under a name matching
        // the screen.
        requireView().findViewById<LinearLayout>(R.id.btnFoodScanner).setOnClickListener {
            Utils.setTrackEvent(
                context = requireContext(),
                event = "event_clickopen_qr",
                eventDetail = "event_clickopen_qr"
            )
            val intent = Intent(requireContext(), FoodScannerActivity::class.java)
            if (context is HomeActivity) {
                (context as HomeActivity).showAds(intent)
            }
        }
    }

    /**
     * newInstance takes no arguments and sets no arguments bundle, so the fragment needs no saved
     * state to rebuild.
     */
    companion object {

        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment HomeFragment.
         */
        @JvmStatic
        fun newInstance() = HomeFragment()
    }
}
