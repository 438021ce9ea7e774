/*
 * Outcome of an interest lookup: the loaded list, or the exception raised.
 */
package com.fenriro.sdk.veui.ui.interaction

import com.fenriro.sdk.veui.domain.InterestData

sealed class InterestResult {
    data class Success(val interests: List<InterestData>) : InterestResult()
    data class Failure(val exception: Exception) : InterestResult()
}
