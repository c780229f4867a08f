package com.telsavio.api.di

/**
 * data is typed Any?, not T, so callers must cast it; Loading carries neither data nor message.
 */
sealed class ApiResult<T>(val data: Any? = null, val message: String? = null) {
    class Success<T>(data: Any?) : ApiResult<T>(data)
    class Loading<T> : ApiResult<T>()
    class Error<T>(error: String) : ApiResult<T>(message = error)
}
