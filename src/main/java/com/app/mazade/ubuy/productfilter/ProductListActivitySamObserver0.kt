/*
 * Forwards each LiveData change to the wrapped function. Equality and hash both come from the
 * function delegate, so two wrappers of one function count as the same observer.
 */
package com.app.mazade.ubuy.productfilter

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as a LiveData Observer; equality follows the wrapped function.
internal class ProductListActivitySamObserver0<T>(
    private val function: (T) -> Unit
) : Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter can match here, not only this class.
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
