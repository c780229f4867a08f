/*
 * Wraps a Runnable so that it runs with zzb installed through zzms.zzc. The earlier value is put
 * back afterwards, both on normal return and when it throws. The zzmr.zza call sees each throwable
 * before it is rethrown.
 */
package com.google.android.gms.internal.auth

import kotlin.jvm.internal.Ref

class zznw(
    private val zza: Ref.ObjectRef<zzoa?>,
    private val zzb: zznp?,
    private val zzc: Runnable
) : Runnable {
    override fun run() {
        // Requires zza to hold null; otherwise run fails before any zzms call.
        if (zza.element != null) {
            throw NullPointerException()
        }
        val trace = zzb as zznp
        val previous = zzms.zzd()
        val oldTrace = zzms.zzc(previous, trace)
        try {
            zzc.run()
        } catch (t: Throwable) {
            try {
                zzmr.zza(t)
                throw t
            } finally {
                zzms.zzc(previous, oldTrace)
            }
        }
        zzms.zzc(previous, oldTrace)
    }

    override fun toString(): String {
        val delegateString = zzc.toString()
        // The capacity is the delegate's text length plus 14, which covers the 13 characters of
        // "propagating=[" and the closing bracket.
        val resultString = StringBuilder(delegateString.length + 14)
        resultString.append("propagating=[")
        resultString.append(zzc)
        resultString.append("]")
        return resultString.toString()
    }
}
