package com.fenriro.sdk.ve.flow.di

import androidx.fragment.app.FragmentActivity

import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.ve.flow.provider.DraftsContentProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DraftsContentProviderFactory : Function2<Scope, ParametersHolder, ContentFeatureProvider<Draft, FragmentActivity>> {
    /**
     * The return type is inferred, so DraftsContentProvider must remain a
     * ContentFeatureProvider<Draft, FragmentActivity> for this to compile.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = DraftsContentProvider()
}
