/*
 * Koin definition that builds a CameraSessionSerializer as the SessionSerializer and feeds it an
 * EditorSessionHelper resolved from the same scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.SessionSerializer
import com.fenriro.sdk.veui.data.CameraSessionSerializer
import com.fenriro.sdk.veui.data.EditorSessionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionSerializerDefinition : Function2<Scope, ParametersHolder, SessionSerializer> {

    /**
     * Looks up the helper by KClass instead of by reified type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionSerializer =
        CameraSessionSerializer(scope.get(EditorSessionHelper::class))
}
