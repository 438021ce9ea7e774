/*
 * Gives the editor its picture-in-picture layout choices. The factory returns a provider that
 * keeps the scope and, on each request, resolves the Android context and builds four layouts in a
 * fixed order.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import android.util.Size
import com.fenriro.sdk.cameraui.data.EditorPipLayoutSettings
import com.fenriro.sdk.cameraui.data.PipLayoutProvider
import com.fenriro.sdk.ve.flow.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PipLayoutProviderFactory : (Scope, ParametersHolder) -> PipLayoutProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): PipLayoutProvider {
        return Provider(scope)
    }

    private class Provider(
        private val scope: Scope
    ) : PipLayoutProvider {

        /**
         * Floating and React layouts add the caller's insetsOffset to a dimension resource read in
         * pixels. For example, a 40 px resource with a 24 px inset gives a top offset of 64 px.
         * TopBottom and LeftRight take no arguments.
         */
        override fun provide(insetsOffset: Int, screenSize: Size): List<EditorPipLayoutSettings> {
            val context: Context = scope.androidContext()
            return listOf(
                EditorPipLayoutSettings.Floating(
                    context,
                    screenSize,
                    topOffsetPx = context.resources.getDimension(R.dimen.pip_floating_top_offset) + insetsOffset
                ),
                EditorPipLayoutSettings.TopBottom(),
                EditorPipLayoutSettings.React(
                    context,
                    physicalScreenSize = screenSize,
                    topOffsetPx = context.resources.getDimension(R.dimen.pip_react_top_offset) + insetsOffset
                ),
                EditorPipLayoutSettings.LeftRight(),
            )
        }
    }
}
