/*
 * Defines a contract for storing and reading the current and previous navigation screens.
 */
package com.zalroria.coto.common.presentation.navigation.screentracker.models

interface ScreenDetails {

    fun updateScreenDetails(screenInfo: ScreenInfo)

    fun getScreenDetails(): ScreenInfo

}
