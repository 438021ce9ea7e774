/*
 * Builds a CheckableThumbsHolder from the Koin scope. The context and media data provider are
 * resolved by type, the dispatcher by the ioDispatcher qualifier, and the empty-thumb drawable
 * comes from this module's resources.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.sdk.cameraui.data.CheckableThumbsHolder
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import com.fenriro.sdk.ve.flow.R
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CheckableThumbsHolderProvider : (Scope, ParametersHolder) -> CheckableThumbsHolder {
    /**
     * Resolution throws if any of these bindings is not defined in the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CheckableThumbsHolder = CheckableThumbsHolder(
        context = scope.get<Context>(),
        simpleMediaDataProvider = scope.get<SimpleMediaDataProvider>(),
        emptyThumbRes = R.drawable.bg_empty_gallery_thumb,
        dispatcher = scope.get<CoroutineDispatcher>(named("ioDispatcher")),
    )
}
