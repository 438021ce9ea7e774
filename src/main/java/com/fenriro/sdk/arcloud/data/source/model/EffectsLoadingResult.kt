/*
 * Sealed outcome of loading effects: Success carries data, Error carries an exception.
 */
package com.fenriro.sdk.arcloud.data.source.model

sealed class EffectsLoadingResult<out R> {

    data class Success<out T>(val data: T) : EffectsLoadingResult<T>()
    /**
     * Using Nothing makes Error fit any result type.
     */
    data class Error(val exception: Exception) : EffectsLoadingResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
