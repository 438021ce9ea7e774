/*
 * Injectable wrapper that exposes an injected ScreenDetails as a public property.
 */
package app.screen.track

import com.zalroria.coto.common.presentation.navigation.screentracker.models.ScreenDetails
import javax.inject.Inject

class ScreenInfoHolder @Inject constructor(val screenDetails: ScreenDetails)
