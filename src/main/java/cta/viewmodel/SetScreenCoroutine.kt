/*
 * Loads current screen info and stores its destination on the model for later analytics naming.
 */
package cta.viewmodel

import com.zalroria.coto.common.presentation.navigation.screentracker.models.ScreenInfo
import timber.log.Timber

internal suspend fun CtaWidgetStateModelImpl.setScreenCoroutine() {
    val result: ScreenInfo = getScreenDetailUseCase()
    screen = result.currentDest
    Timber.i("CTA card screen is: ${screen.route}")
}
