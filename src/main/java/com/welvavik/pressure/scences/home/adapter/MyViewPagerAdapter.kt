/*
 * Supplies the four top-level pages of a ViewPager2 and builds a new fragment whenever the pager
 * asks for a page; FragmentStateAdapter saves and restores each page's state.
 */
package com.welvavik.pressure.scences.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welvavik.pressure.scences.home.fragment.AlarmFragment
import com.welvavik.pressure.scences.home.fragment.HomeFragment
import com.welvavik.pressure.scences.home.fragment.InfoFragment
import com.welvavik.pressure.scences.home.fragment.SettingsFragment

class MyViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 4

    /**
     * Positions 0 to 2 map to home, info and alarm, and any other value, including 3, falls
     * through to settings, so getItemCount must stay in step with this mapping.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragment.newInstance()
            1 -> InfoFragment.newInstance()
            2 -> AlarmFragment.newInstance()
            else -> SettingsFragment.newInstance()
        }
    }
}
