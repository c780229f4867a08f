/*
 * Wraps a Kotlin function as a LiveData `Observer`, forwarding each value to it. Equality and hash
 * code follow the wrapped function, so two adapters around one function compare equal.
 */
package com.telsavio.screen.mycart

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CartObserverAdapter(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    // Adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        // Any `Observer` that is also a `FunctionAdapter` can match, not just this class.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
