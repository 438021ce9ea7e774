package com.fenriro.sdk.core.data

/**
 * The names of effects in the order the lists show them; names not listed follow.
 */
interface OrderProvider {
    fun provide(): List<String>
}
