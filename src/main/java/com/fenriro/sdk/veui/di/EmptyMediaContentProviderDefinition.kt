/*
 * Koin definition that supplies an EmptyMediaContentProvider as the ContentFeatureProvider from a
 * list of Uris to a Fragment; VeUiSdkKoinModule binds it under the mediaDataProvider qualifier.
 */
package com.fenriro.sdk.veui.di

import android.net.Uri
import androidx.fragment.app.Fragment
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.EmptyMediaContentProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val EmptyMediaContentProviderDefinition: (Scope, ParametersHolder) -> ContentFeatureProvider<List<Uri>, Fragment> =
    {
        _: Scope, _: ParametersHolder -> EmptyMediaContentProvider()
    }
