/*
 * Callback through which a component passes an interest search query on.
 */
package com.fenriro.sdk.veui.ui.interaction

interface InterestQueryListener {
    fun sendQuery(query: String)
}
