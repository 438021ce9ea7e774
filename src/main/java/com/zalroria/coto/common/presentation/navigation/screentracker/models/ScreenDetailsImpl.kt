/*
 * Keeps the latest ScreenInfo in memory and replaces it whole on each update, logging the change.
 * Both screens start at HomeLanding.
 */
package com.zalroria.coto.common.presentation.navigation.screentracker.models

import javax.inject.Inject
import timber.log.Timber

class ScreenDetailsImpl @Inject constructor() : ScreenDetails {


    var screenInfo: ScreenInfo = ScreenInfo()


    override fun updateScreenDetails(screenInfo: ScreenInfo) {
        Timber.i("Update current screen details")
        this.screenInfo = screenInfo
    }


    override fun getScreenDetails(): ScreenInfo {
        return screenInfo
    }


}
