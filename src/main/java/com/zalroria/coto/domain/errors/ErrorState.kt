/*
 * Sealed set of throwable failures, so a when over ErrorState can cover every case without an else
 * branch.
 */
package com.zalroria.coto.domain.errors

sealed class ErrorState : Throwable() {
    object NoInternetException : ErrorState()
    object Undefined : ErrorState()
    data class CallError(val error: Throwable) : ErrorState()
    data class GenericApiError(val error: APIError) : ErrorState()
    object ServerDownError : ErrorState()
}
