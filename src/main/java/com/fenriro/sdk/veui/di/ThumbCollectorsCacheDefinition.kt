/*
 * Koin definition that builds a ThumbCollectorsCache from the Android Context registered with
 * Koin.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThumbCollectorsCacheDefinition : Function2<Scope, ParametersHolder, ThumbCollectorsCache> {
    override fun invoke(scope: Scope, it: ParametersHolder): ThumbCollectorsCache {
        // androidContext() throws if Koin was started without an Android context, so
        // androidContext must be set during Koin startup.
        return ThumbCollectorsCache(scope.androidContext())
    }
}
