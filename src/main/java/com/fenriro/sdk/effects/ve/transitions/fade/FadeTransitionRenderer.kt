/*
 * Wires the fade shaders into the base renderer and, in setupRender, uploads the fixed transition
 * length as the effectDuration uniform.
 */
package com.fenriro.sdk.effects.ve.transitions.fade

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

class FadeTransitionRenderer(drawSize: Size, private val effectDuration: Float) :
    AdaptiveVisualEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {

    /**
     * Looked up once from the program the base class built; setupRender ignores its time argument.
     */
    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
