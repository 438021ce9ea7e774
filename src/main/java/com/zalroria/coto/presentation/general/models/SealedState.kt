package com.zalroria.coto.presentation.general.models

/**
 * Marker shared by the sealed screen and UI-state hierarchies of the feature packages.
 */
interface SealedState
