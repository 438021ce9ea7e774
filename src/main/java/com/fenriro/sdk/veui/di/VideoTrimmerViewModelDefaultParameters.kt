package com.fenriro.sdk.veui.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

// Parameters handed to the "mediaDataProvider" definition when the trimmer view model is built
internal object VideoTrimmerViewModelDefaultParameters : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        // Parameters are positional, so this single false is at index 0 for the definition that
        // receives it.
        return parametersOf(false)
    }
}
