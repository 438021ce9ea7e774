/*
 * Koin definition that creates a RenderScript context from the Android application context and
 * wraps it in a BlurImpl, exposed as IBlur.
 */
package com.fenriro.sdk.veui.di

import android.renderscript.RenderScript
import com.fenriro.sdk.core.ui.widget.blur.BlurImpl
import com.fenriro.sdk.core.ui.widget.blur.IBlur
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlurDefinition : Function2<Scope, ParametersHolder, IBlur> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): IBlur {
        // Needs an Android context registered with Koin; each call creates its own RenderScript.
        val renderScript = RenderScript.create(scope.androidContext())

        val blur: IBlur = BlurImpl(renderScript)

        return blur
    }
}
