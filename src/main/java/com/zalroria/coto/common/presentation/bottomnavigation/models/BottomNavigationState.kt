package com.zalroria.coto.common.presentation.bottomnavigation.models

import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Holds the attributes of a bottom navigation item
 */
data class BottomNavigationState(
    val screen: Screen,
    val goTo: (Screen) -> Unit,
    val shouldShowNotificationDot: Boolean = false
)
