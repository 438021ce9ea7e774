package com.fenriro.sdk.veui.data

import com.fenriro.sdk.veui.ui.interaction.InterestResult

/**
 * Ignores the query and always succeeds with an empty list.
 */
/**
 * Finds the interests an interaction on video can offer for a query.
 */
interface InterestLoader {
    fun loadInterests(query: String): InterestResult
}

fun InterestLoader() = object : InterestLoader {
    override fun loadInterests(query: String): InterestResult = InterestResult.Success(emptyList())
}
