/*
 * Pairs the current and previous screens, and each one defaults to a new HomeLanding.
 */
package com.zalroria.coto.common.presentation.navigation.screentracker.models

import com.zalroria.coto.presentation.navigation.models.Screen

data class ScreenInfo (
    val currentDest: Screen = Screen.HomeLanding(),
    val previousDest: Screen =  Screen.HomeLanding()
)
