/*
 * Constructs the draft manager for Koin as a DraftManagerImpl rooted in the app's internal files
 * directory. The URI helper, GIF maker and context are resolved immediately.
 */
package com.fenriro.sdk.ve.flow.di

import android.app.Application
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.ve.flow.session.DraftManagerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.veui.data.EditorSessionHelper

internal object DraftManagerDefinition : Function2<Scope, ParametersHolder, DraftManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): DraftManager {
        val application = scope.get<Application>()
        return DraftManagerImpl(
            rootStorageDir = application.applicationContext.filesDir,
            uriHelper = scope.get(),
            cameraSessionHelper = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<CameraSessionHelper>() },
            editorSessionHelper = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<EditorSessionHelper>() },
            gifMaker = scope.get(),
            context = scope.androidContext(),
        )
    }
}
