/*
 * Declares what the benefits screen relies on: a stream of slide screen states and a way to retry.
 */
package com.zalroria.coto.feature.appbenefits.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.feature.appbenefits.presentation.models.SlideScreen
import kotlinx.coroutines.flow.StateFlow

internal abstract class BenefitViewModel : ViewModel() {
    abstract val state: StateFlow<SlideScreen>
    abstract fun retry()
}
