package com.fenriro.sdk.veui.data

import com.fenriro.sdk.veui.ui.interaction.InterestResult

/**
 * Ignores the query and always succeeds with an empty list.
 */
fun InterestLoader() = object : InterestLoader {
    override fun loadInterests(query: String): InterestResult = InterestResult.Success(emptyList())
}
