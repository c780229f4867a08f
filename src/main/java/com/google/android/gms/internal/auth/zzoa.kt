/*
 * Declares one class-wide set backed by a WeakHashMap, so its members can still be collected.
 */
package com.google.android.gms.internal.auth

import java.util.Collections
import java.util.WeakHashMap

class zzoa {
    companion object {
        private val setFromMap = Collections.newSetFromMap(WeakHashMap<zzoa?, Boolean?>())
    }
}
