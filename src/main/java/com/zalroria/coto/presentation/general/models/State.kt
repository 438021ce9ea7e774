package com.zalroria.coto.presentation.general.models

/**
 * Sealed: every implementation, such as EmptyState, must sit here.
 */
sealed interface State {
    val id: String
}
