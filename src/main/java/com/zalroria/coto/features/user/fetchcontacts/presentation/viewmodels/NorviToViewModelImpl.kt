package com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels

// Number of indicators
private const val THREE_INDICATORS = 3
/**
 * Four is the alternative to the default of three used by the UI state.
 */
private const val FOUR_INDICATORS = 4
