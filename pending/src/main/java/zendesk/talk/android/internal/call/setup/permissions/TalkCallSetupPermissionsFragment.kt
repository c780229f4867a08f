/*
 * Shows the permissions step of call setup. onCreate injects the view-model factory from the
 * call-setup component, and onCreateView inflates the permissions layout. onViewCreated sends
 * cancel clicks to f and allow clicks to p on the call-setup view model shared through the host
 * activity.
 */
package zendesk.talk.android.internal.call.setup.permissions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import javax.inject.Inject
import zendesk.talk.android.R
import zendesk.talk.android.internal.ZendeskTalk
import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModel
import zendesk.talk.android.internal.call.setup.TalkCallSetupViewModelFactory

internal class TalkCallSetupPermissionsFragment : Fragment() {

    /**
     * lateinit and filled by the inject call in onCreate; any read of viewModel before that
     * throws.
     */
    @Inject
    lateinit var viewModelFactory: TalkCallSetupViewModelFactory

    /**
     * Same activity-scoped instance as the other call-setup screens, created on the first button
     * click.
     */
    private val viewModel: TalkCallSetupViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TalkCallSetupViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the factory is already set for the rest of the
        // fragment's lifecycle.
        ZendeskTalk.getComponent().callSetupComponent()
            .create().inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.talk_sdk_android_cancel_btn).setOnClickListener {
            viewModel.f()
        }

        view.findViewById<MaterialButton>(R.id.talk_sdk_android_allow_btn).setOnClickListener {
            viewModel.p()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.talk_sdk_call_setup_permissions_fragment,
            container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): TalkCallSetupPermissionsFragment = TalkCallSetupPermissionsFragment()
    }
}
