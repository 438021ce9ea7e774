package com.zalroria.coto.presentation.general.models

/**
 * A screen's UI state; every feature's state class implements it.
 */
interface State {
    val id: String
}
