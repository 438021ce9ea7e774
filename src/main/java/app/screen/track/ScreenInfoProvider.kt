/*
 * Use case that yields ScreenInfo by delegating to the injected ScreenDetails. Because it is a
 * suspend operator, callers invoke it like a function from within a coroutine.
 */
package app.screen.track

import com.zalroria.coto.common.presentation.navigation.screentracker.models.ScreenDetails
import com.zalroria.coto.common.presentation.navigation.screentracker.models.ScreenInfo
import javax.inject.Inject
import usecase2.UseCase

class ScreenInfoProvider @Inject constructor(
    private val screenDetails: ScreenDetails
) : UseCase<ScreenInfo> {
    override suspend operator fun invoke() = screenDetails.getScreenDetails()

}
