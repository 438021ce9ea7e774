/*
 * A State implementation that carries only an id, which defaults to the empty string.
 */
package com.zalroria.coto.presentation.general.models

data class EmptyState(override val id: String = "") : State
