/*
 * Feeds the onboarding pager a fixed number of pages, each a new OnBoardingFragment created with
 * its own position as argument.
 */
package com.app.mazade.ubuy.onboarding

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnBoardingAdapter(activity: AppCompatActivity, private val numberOfScreens: Int) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = numberOfScreens

    override fun createFragment(position: Int): Fragment {
        return OnBoardingFragment.newInstance(position)
    }
}
