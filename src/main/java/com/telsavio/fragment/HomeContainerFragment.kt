package com.telsavio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.mazade.ubuy.fragment.BaseFragment
import com.app.mazade.ubuy.fragment.HomeFragment
import com.app.mazade.ubuy.newhome.NewHomeFragment
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R

/**
 * Child fragment of home page
 * loads the home fragment that fits the country stored in PreferenceConnector (KW | GCC | other)
 */
class HomeContainerFragment : Fragment(){

    /**
     * Initialize and open the fragment based on the [PreferenceConnector.getDefaultCountry].
     * If KW or GCC -> open the original home fragment
     * else open the new home for other regions
     */
    private fun loadChildHomeFragment() {
        // initialize the new selected container fragment and adds it as a child fragment
        val defaultCountry = PreferenceConnector.getDefaultCountry(requireContext())
        // This is a case-insensitive prefix match, so values like "kw" or "GCCx" select
        // HomeFragment. Every other value selects NewHomeFragment.
        val selectedFragment: BaseFragment = when(defaultCountry
                .startsWith("KW", true) || defaultCountry
                .startsWith("GCC", true)) {
            true -> {
                HomeFragment()
            }
            else -> {
                NewHomeFragment()
            }
        }

        // check if there is already a fragment added in our fragment container
        val existingFragment =
            childFragmentManager.findFragmentById(R.id.child_home_fragment_container)

        // The runtime classes are compared exactly. When the view is recreated and the child
        // manager still holds a matching fragment, that instance and its state are kept. The newly
        // built one is dropped unused.
        if (existingFragment != null
            && existingFragment::class.java == selectedFragment::class.java) {
            // fragment of same class is already present
            return
        }

        // replace existing fragment with new selected fragment
        childFragmentManager.beginTransaction()
            .replace(R.id.child_home_fragment_container, selectedFragment)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so the country check is repeated each time the view
        // comes back.
        loadChildHomeFragment()
    }

    companion object
}
