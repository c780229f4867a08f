package com.cybefen.sdk.views

/**
 * Casts the current object to the specified type T.
 * @receiver Any The object to be cast.
 * @return T The object cast to the specified type T.
 */
inline fun <reified T> Any.cast(): T = this as T
