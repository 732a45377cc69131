/*
 * Shows the saved time alarms as a list with the newest first, and sends adds, edits and deletes
 * through HomeActivity dialogs back into the database. When the view is created, a native ad is
 * loaded or hidden, then the alarms are read from TimeAlarmDatabase and bound to a
 * TimeAlarmAdapter built over mTimeAlarms. The fragment passes itself to HomeActivity as the
 * listener. onInsert, onUpdate and onDelete each write through the DAO and then call reloadData,
 * which refills the same list in place, refreshes the adapter and calls Utils.reminder.
 */
package com.welvavik.pressure.scences.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.welvavik.pressure.R
import com.welvavik.pressure.callback.OnAlarmListener
import com.welvavik.pressure.callback.OnItemListener
import com.welvavik.pressure.data.database.TimeAlarmDatabase
import com.welvavik.pressure.data.model.TimeAlarm
import com.welvavik.pressure.scences.ads.AdsManager
import com.welvavik.pressure.scences.ads.TemplateView
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.home.adapter.TimeAlarmAdapter
import com.welvavik.pressure.scences.shop.BillingClientSetup
import com.welvavik.pressure.utils.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AlarmFragment : Fragment(), OnAlarmListener, OnItemListener {
    /**
     * The adapter is built over this exact instance, so later refreshes must clear and refill it
     * rather than assign a new list.
     */
    private lateinit var mTimeAlarms: ArrayList<TimeAlarm>
    private lateinit var mTimeAlarmAdapter: TimeAlarmAdapter

    /**
     * position indexes mTimeAlarms directly because the adapter shows that list in the same order.
     * Outside HomeActivity the click does nothing.
     */
    override fun onItemClick(position: Int) {
        when (val activity = context) {
            is HomeActivity -> {
                activity.updateAlarmDialog(this, mTimeAlarms[position])
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alarm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData assigns mTimeAlarmAdapter, which reloadData later reads, so the insert, update
        // and delete callbacks depend on it having run first.
        initData()
        handleEvents()
    }

    private fun initData() {
        // Native ad is shown only for users who have not upgraded
        if (!BillingClientSetup.isUpgraded(requireContext()) && AdsManager.IsShowNativeAlarmAds) {
            Utils.loadNativeAds(
                requireContext(),
                requireView().findViewById(R.id.myTemplate),
                getString(R.string.blood_native_alarm_id)
            )
        } else {
            // The ad container is removed from the layout for upgraded users, and also when the
            // native alarm ad flag is off.
            requireView().findViewById<TemplateView>(R.id.myTemplate).visibility = View.GONE
        }

        // A new list is created on each view creation, so a recreated view does not keep rows from
        // an earlier one.
        mTimeAlarms = ArrayList()
        val timeAlarms = TimeAlarmDatabase.getInstance(requireContext())
            .timeAlarmDao().getAll()
        if (timeAlarms.isEmpty()) {
            requireView().findViewById<View>(R.id.layoutNotAlarm).visibility = View.VISIBLE
            startRingAnimation()
        } else {
            requireView().findViewById<View>(R.id.layoutNotAlarm).visibility = View.GONE
            // The DAO order is reversed for display, so the last row returned shows at the top:
            // [A, B, C] is listed as C, B, A.
            mTimeAlarms.addAll(timeAlarms.reversed())
        }

        mTimeAlarmAdapter = TimeAlarmAdapter(requireContext(), mTimeAlarms, this)
        val rvTime: RecyclerView = requireView().findViewById(R.id.rvAlarm)
        rvTime.adapter = mTimeAlarmAdapter

        startRingAnimation()
    }

    private fun handleEvents() {
        requireView().findViewById<FloatingActionButton>(R.id.btnAddAlarm).setOnClickListener {
            when (val activity = context) {
                is HomeActivity -> {
                    // The fragment passes itself so the dialog can report back through onInsert.
                    activity.insertAlarmDialog(this)
                }
            }
        }
    }

    override fun onInsert(timeAlarm: TimeAlarm) {
        // The empty-state layout is hidden right away because the list will hold at least one
        // alarm after this insert.
        requireView().findViewById<View>(R.id.layoutNotAlarm).visibility = View.GONE
        TimeAlarmDatabase.getInstance(requireContext())
            .timeAlarmDao().insert(timeAlarm)
        reloadData()
    }

    override fun onUpdate(timeAlarm: TimeAlarm) {
        TimeAlarmDatabase.getInstance(requireContext())
            .timeAlarmDao().update(timeAlarm)
        reloadData()
    }

    override fun onDelete(timeAlarm: TimeAlarm) {
        TimeAlarmDatabase.getInstance(requireContext())
            .timeAlarmDao().delete(timeAlarm)
        reloadData()
    }

    /**
     * Reads every alarm again after each write instead of patching one row, then redraws the whole
     * list. Utils.reminder gets the context after every change.
     */
    private fun reloadData() {
        val timeAlarms = TimeAlarmDatabase.getInstance(requireContext())
            .timeAlarmDao().getAll()
        mTimeAlarms.clear()
        if (timeAlarms.isEmpty()) {
            requireView().findViewById<View>(R.id.layoutNotAlarm).visibility = View.VISIBLE
            startRingAnimation()
        } else {
            requireView().findViewById<View>(R.id.layoutNotAlarm).visibility = View.GONE
            mTimeAlarms.addAll(timeAlarms.reversed())
        }
        mTimeAlarmAdapter.notifyDataSetChanged()
        Utils.reminder(requireContext())
    }

    private fun startRingAnimation() {
    }

    companion object {
        @JvmStatic
        fun newInstance() = AlarmFragment()
    }
}
