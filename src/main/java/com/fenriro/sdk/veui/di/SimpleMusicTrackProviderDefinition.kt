/*
 * Koin definition that supplies a SimpleMusicTrackProvider as the ContentFeatureProvider from
 * TrackData to Fragment; VeUiSdkKoinModule binds it as a single under the musicTrackProvider
 * qualifier, so lookups need that name.
 */
package com.fenriro.sdk.veui.di

import androidx.fragment.app.Fragment
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.SimpleMusicTrackProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SimpleMusicTrackProviderDefinition: (Scope, ParametersHolder) -> ContentFeatureProvider<TrackData, Fragment> =
    {
        _: Scope, _: ParametersHolder -> SimpleMusicTrackProvider()
    }
