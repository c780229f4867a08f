/*
 * Shows the agent-offline step of call setup and hands its buttons to the view model shared with
 * the rest of the flow. onCreate injects the factory, onCreateView inflates the layout, and
 * onViewCreated points the cancel button at f and the reconnect button at o on that view model.
 */
package zendesk.talk.android.internal.call.setup.errors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import zendesk.talk.android.R
import zendesk.talk.android.internal.ZendeskTalk
import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModel
import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory

class TalkCallSetupAgentOfflineFragment : Fragment() {

    @Inject
    internal lateinit var viewModelFactory: TalkCallSetupViewModelFactory

    /**
     * Built on the first click through the activity's ViewModelProvider, so this screen and any
     * other one asking for TalkCallSetupViewModel from the same activity share one instance.
     */
    private val viewModel: TalkCallSetupViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TalkCallSetupViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the lazy view model is first read, since reading the unset lateinit
        // factory throws.
        ZendeskTalk.getComponent().callSetupComponent()
            .create().inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.talk_sdk_android_cancel_btn).setOnClickListener {
            viewModel.f()
        }

        view.findViewById<View>(R.id.talk_sdk_android_reconnect_btn).setOnClickListener {
            viewModel.o()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.talk_sdk_call_setup_agent_offline_fragment,
            container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): TalkCallSetupAgentOfflineFragment = TalkCallSetupAgentOfflineFragment()
    }
}
