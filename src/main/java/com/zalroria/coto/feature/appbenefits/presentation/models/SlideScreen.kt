/*
 * A closed set of slide screen states: Content holds component states, Loading carries no data,
 * and Error carries a retry callback.
 */
package com.zalroria.coto.feature.appbenefits.presentation.models

import com.zalroria.coto.presentation.general.models.SealedState
import com.zalroria.coto.presentation.general.models.State

sealed class SlideScreen : SealedState {
    data class Content(
        val components: List<State>,
    ) : SlideScreen()

    object Loading : SlideScreen()

    data class Error(
        val retry: () -> Unit,
    ) : SlideScreen()
}
