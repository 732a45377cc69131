/*
 * Shows a two-column grid of eight information cards, each built from three drawable ids and one
 * string id, and reacts to taps on them. Once the layout is inflated, onViewCreated fills the list
 * and attaches an adapter that reports clicks back to this fragment through OnItemListener. A
 * click logs a tracking event, builds an intent for either the guide or the detail screen, and
 * hands it to the hosting HomeActivity.
 */
package com.welvavik.pressure.scences.home.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvavik.pressure.R
import com.welvavik.pressure.callback.OnItemListener
import com.welvavik.pressure.scences.guide.activity.GuideActivity
import com.welvavik.pressure.scences.home.activity.HomeActivity
import com.welvavik.pressure.scences.home.adapter.InfoKnowledgeAdapter
import com.welvavik.pressure.scences.home.model.InfoKnowledge
import com.welvavik.pressure.scences.info.activity.DetailInfoActivity
import com.welvavik.pressure.utils.Utils

/**
 * Passed to the adapter as its listener, so the adapter's click callbacks arrive in onItemClick
 * with the tapped position.
 */
class InfoFragment : Fragment(), OnItemListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after inflation: initData reaches the RecyclerView through view!!, which is
        // still null before onCreateView has returned.
        initData()
        handleEvents()
    }

    private fun handleEvents() {

    }

    private fun initData() {
        // The order of additions fixes each card's position, and onItemClick depends on it.
        val infoKnowledgeList = ArrayList<InfoKnowledge>()
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_01,
                R.drawable.ic_info_new_01,
                R.drawable.ic_next_info_new_01,
                R.string.txt_title_info_1
            )
        )
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_02,
                R.drawable.ic_info_new_02,
                R.drawable.ic_next_info_new_02,
                R.string.txt_title_info_2
            )
        )
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_03,
                R.drawable.ic_info_new_03,
                R.drawable.ic_next_info_new_03,
                R.string.txt_title_info_3
            )
        )
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_04,
                R.drawable.ic_info_new_04,
                R.drawable.ic_next_info_new_04,
                R.string.txt_title_info_4
            )
        )
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_05,
                R.drawable.ic_info_new_05,
                R.drawable.ic_next_info_new_05,
                R.string.txt_title_info_5
            )
        )
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_06,
                R.drawable.ic_info_new_06,
                R.drawable.ic_next_info_new_06,
                R.string.txt_high_blood_pressure_in_pregnancy
            )
        )
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_07,
                R.drawable.ic_info_new_07,
                R.drawable.ic_next_info_new_07,
                R.string.txt_title_info_7
            )
        )
        // Eighth entry, position 7, which onItemClick matches to open GuideActivity; inserting or
        // removing cards before it changes which card opens the guide.
        infoKnowledgeList.add(
            InfoKnowledge(
                R.drawable.ic_bg_info_new_08,
                R.drawable.ic_info_new_08,
                R.drawable.ic_next_info_new_08,
                R.string.txt_guide
            )
        )

        // The fragment itself is passed as the listener.
        val adapter = InfoKnowledgeAdapter(
            requireContext(),
            infoKnowledgeList,
            this
        )
        // With span count 2 and one span per item, the eight cards form four rows.
        view!!.findViewById<RecyclerView>(R.id.rvInfoKnowledge).layoutManager =
            GridLayoutManager(
                requireContext(),
                2
            )
        view!!.findViewById<RecyclerView>(R.id.rvInfoKnowledge).adapter = adapter
    }

    override fun onItemClick(position: Int) {
        // The event label embeds the position, so tapping position 3 logs
        // "button_info_item_3_info".
        Utils.setTrackEvent(
            requireContext(),
            "event_click",
            "button_info_item_${position}_info"
        )

        // The last item (index 7) opens the guide instead of an info detail page
        val intent: Intent = if (position == 7) {
            Intent(requireContext(), GuideActivity::class.java)
        } else {
            // Positions 0 to 6 carry the tapped index under the key "pos".
            Intent(requireActivity(), DetailInfoActivity::class.java)
                .apply {
                    putExtra("pos", position)
                }
        }

        // The intent is only handed on through HomeActivity.showAds; in any other host activity a
        // tap records the event and nothing else.
        if (context is HomeActivity) {
            (context as HomeActivity).showAds(intent)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            InfoFragment().apply {
                // The arguments Bundle is attached but holds no entries.
                arguments = Bundle().apply {}
            }
    }
}
