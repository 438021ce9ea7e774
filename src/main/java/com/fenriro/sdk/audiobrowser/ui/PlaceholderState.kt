/*
 * Three states for the loading row of a list: idle, loading, or offering load-more.
 */
package com.fenriro.sdk.audiobrowser.ui

sealed class PlaceholderState {
    object Idle : PlaceholderState()
    object Loading : PlaceholderState()
    object LoadMore : PlaceholderState()
}
