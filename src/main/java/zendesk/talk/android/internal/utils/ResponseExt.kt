/*
 * Checks a Retrofit response's HTTP status code for 404 Not Found or 401 Unauthorized.
 */
package zendesk.talk.android.internal.utils

import retrofit2.Response

internal fun <T : Any> Response<T>.isNotFound() = code() == 404
internal fun <T : Any> Response<T>.isUnauthorized() = code() == 401
