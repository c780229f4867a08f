/*
 * Reports whether a regular phone call is off-hook as a Boolean flow, with a PhoneStateListener
 * registered only while the flow is collected. Without a TelephonyManager or phone-state
 * permission, it emits a single false.
 */
package zendesk.talk.android.internal.call.gsm

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import zendesk.talk.android.internal.CoroutinesDispatchers
import zendesk.talk.android.internal.utils.canReadPhoneState

internal class GsmStateProvider(
    private val telephonyManager: TelephonyManager?,
    private val coroutinesDispatchers: CoroutinesDispatchers,
    private val context: Context
) {

    fun observeOngoingGsmCall(): Flow<Boolean> {
        return if (telephonyManager == null || !context.canReadPhoneState()) {
            flowOf(false)
        } else {
            callbackFlow {

                val listener = @Suppress("DEPRECATION") object : PhoneStateListener() {
                    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                        // This guard stops callbacks that arrive after the channel closes from
                        // offering into it.
                        if (!isClosedForSend) {
                            // Only OFFHOOK maps to true, so RINGING and IDLE both report false.
                            offer(state == TelephonyManager.CALL_STATE_OFFHOOK)
                        }
                    }
                }
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                // Unregistering here stops the callbacks once the collector cancels.
                awaitClose {
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE)
                }
            }.flowOn(coroutinesDispatchers.mainDispatcher)
                .distinctUntilChanged()
                .conflate()
        }
    }
}
