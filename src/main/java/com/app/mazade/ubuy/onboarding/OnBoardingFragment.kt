/*
 * Shows one onboarding page: an image, a title and a message chosen by the position passed to
 * newInstance. The title and message come from two string arrays in the user's language, and the
 * image comes from one of two drawable lists depending on layout direction. The position indexes
 * all three lists, so each must hold an entry for every page the pager shows.
 */
package com.app.mazade.ubuy.onboarding

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.telsavio.R
import com.telsavio.util.Utils
import java.util.Locale

class OnBoardingFragment : Fragment() {

    /**
     * Right-to-left locales get their own set of five images; any other locale gets the default
     * set, in the same page order.
     */
    private fun getOnBoardingImages(): List<Int> {
        return if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            listOf(
                R.drawable.on_board_ar_one,
                R.drawable.on_board_ar_two,
                R.drawable.on_board_ar_three,
                R.drawable.on_board_ar_four,
                R.drawable.on_board_ar_five
            )
        } else {
            listOf(
                R.drawable.on_board_one,
                R.drawable.on_board_two,
                R.drawable.on_board_three,
                R.drawable.on_board_four,
                R.drawable.on_board_five
            )
        }
    }
    
    companion object {
        private const val ARG_POSITION = "ARG_POSITION"
        /**
         * The position travels in the arguments bundle, so a recreated fragment still shows the
         * same page.
         */
        fun newInstance(position: Int): OnBoardingFragment {
            val fragment = OnBoardingFragment()
            fragment.arguments = bundleOf(ARG_POSITION to position)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_on_boarding, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applies the user's language again before the arrays are read, so the title and message
        // match the activity's language.
        com.app.mazade.ubuy.utils.Utils.setAppLocale(requireContext(), Utils.legacyLanguageCodes[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(requireContext())])
        val position = requireArguments().getInt(ARG_POSITION)

        val onBoardingTitle = requireContext().resources.getStringArray(R.array.on_boarding_titles)
        val onBoardingMsg = requireContext().resources.getStringArray(R.array.on_boarding_texts)
        val onBoardingImages = getOnBoardingImages()

        val bannerImage = view.findViewById<View>(R.id.ivOnBoardBanner)

        val bannerTitle = view.findViewById<View>(R.id.onBoardingTextTitle) as TextView
        val bannerMsg = view.findViewById<View>(R.id.onBoardingTextMsg) as TextView


            // The image is set only when the banner view is an ImageView; any other view type is
            // left unchanged.
            if (bannerImage is ImageView) bannerImage.setImageResource(onBoardingImages[position])

            bannerTitle.text = onBoardingTitle[position]
            bannerMsg.text = onBoardingMsg[position]

            // An entry of a single space hides the message with INVISIBLE, which keeps its space
            // in the layout so the page does not shift.
            if (bannerMsg.text == " ") {
                bannerMsg.visibility = View.INVISIBLE
            } else {
                bannerMsg.visibility = View.VISIBLE
            }
    }
}
