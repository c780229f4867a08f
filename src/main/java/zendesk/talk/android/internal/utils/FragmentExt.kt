/*
 * Replaces a fragment's arguments with a new Bundle filled by the caller, returning the fragment.
 */
package zendesk.talk.android.internal.utils

import android.os.Bundle

import androidx.fragment.app.Fragment

internal fun <T : Fragment> T.withExtras(extras: (Bundle) -> Unit): T {
    return this.apply {
        arguments = Bundle().apply(extras)
    }
}
