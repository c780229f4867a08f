/*
 * Casts an untyped object to OutcomeReceiver; a non-receiver throws ClassCastException, while null
 * passes through.
 */
package app.outcome.receivers;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverCasts {
    public static OutcomeReceiver asOutcomeReceiver(Object receiver) {
        return (OutcomeReceiver) receiver;
    }
}
