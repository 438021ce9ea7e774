package com.fenriro.sdk.arcloud.data.source

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Allows to retrieve [ArEffectsRepository] and start the initial setup on the background.
 */
class ArEffectsRepositoryProvider internal constructor(
    private val arEffectsRepository: ArEffectsRepository,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Provide [ArEffectsRepository] and launch the initial setup on background without blocking the method
     * @see [ArEffectsRepository.prepareInitialEffects]
     */
    fun provide(): ArEffectsRepository = arEffectsRepository
        .also {
            // GlobalScope is bound to no lifecycle, so every provide() call starts another setup
            // run. Any exception goes to the uncaught exception handler, not to the caller.
            GlobalScope.launch(ioDispatcher) {
                arEffectsRepository.prepareInitialEffects()
            }
        }
}
