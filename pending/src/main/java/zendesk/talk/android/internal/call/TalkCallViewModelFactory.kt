/*
 * Supplies view models to the lifecycle framework by returning a fresh instance from the injected
 * provider, whatever class is requested.
 */
package zendesk.talk.android.internal.call

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

internal class TalkCallViewModelFactory(
    private val provider: Provider<TalkCallViewModel>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        provider.get() as T
}
