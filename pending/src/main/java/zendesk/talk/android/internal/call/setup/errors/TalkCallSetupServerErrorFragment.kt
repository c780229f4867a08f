/*
 * Shows the server-error step of call setup with cancel and reconnect buttons, which onViewCreated
 * wires to f and o on the call-setup view model. onCreate injects the factory from the call-setup
 * component, and the view model is created lazily from that factory against the host activity.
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

internal class TalkCallSetupServerErrorFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: TalkCallSetupViewModelFactory

    /**
     * Activity-scoped, so it is shared with other call-setup screens in that activity; lazy, so
     * requireActivity runs only on the first click, when the fragment is attached.
     */
    private val viewModel: TalkCallSetupViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TalkCallSetupViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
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
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the view.
        return inflater.inflate(R.layout.talk_sdk_call_setup_server_error_fragment,
            container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): TalkCallSetupServerErrorFragment = TalkCallSetupServerErrorFragment()
    }
}
