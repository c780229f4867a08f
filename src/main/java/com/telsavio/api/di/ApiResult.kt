package com.telsavio.api.di

/**
 * data holds the call's model, typed T; Loading carries neither data nor message.
 */
sealed class ApiResult<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T?) : ApiResult<T>(data)
    class Loading<T> : ApiResult<T>()
    class Error<T>(error: String) : ApiResult<T>(message = error)
}
