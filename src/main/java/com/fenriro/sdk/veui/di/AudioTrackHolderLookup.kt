/*
 * Deferred Koin lookup that resolves an AudioTrackHolder with the stored qualifier and parameters
 * only when invoked, fitting Kotlin's lazy initializer.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.AudioTrackHolder

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AudioTrackHolderLookup(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?): Function0<AudioTrackHolder> {
    override fun invoke(): AudioTrackHolder = scope.get<AudioTrackHolder>(qualifier, parameters)
}
