package com.zalroria.coto.presentation.general.models

/**
 * Sealed: implementations must sit in this module and package.
 */
sealed interface SealedState
