package com.telsavio.screen.productdetailnew

import androidx.lifecycle.Observer

class ScrapDetailObserver<T>(private val function: (T) -> Unit) :
    Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }

    // Observers wrapping the same function are equal, so LiveData can match them on removal
    override fun equals(other: Any?): Boolean =
        other is ScrapDetailObserver<*> && function == other.function

    /**
     * The hash comes from the wrapped function, matching equals, so equal observers hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
