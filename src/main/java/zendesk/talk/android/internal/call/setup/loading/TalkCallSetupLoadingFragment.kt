/*
 * Shows the static loading layout of call setup; unlike the other setup screens, it injects
 * nothing and handles no clicks.
 */
package zendesk.talk.android.internal.call.setup.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import zendesk.talk.android.R

internal class TalkCallSetupLoadingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, leaving the fragment manager to add the view to its
        // container.
        return inflater.inflate(R.layout.talk_sdk_call_setup_loading_fragment,
            container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): TalkCallSetupLoadingFragment = TalkCallSetupLoadingFragment()
    }
}
