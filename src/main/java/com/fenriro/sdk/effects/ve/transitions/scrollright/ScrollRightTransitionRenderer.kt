/*
 * Wires the x-minus-slide scroll shaders into the base renderer; setupRender uploads the fixed
 * transition length as effectDuration, which the shader divides iTime by.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollright

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

class ScrollRightTransitionRenderer(drawSize: Size, private val effectDuration: Float) :
    AdaptiveVisualEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {

    /**
     * Resolved once from the base class's program handle; the time argument of setupRender goes
     * unused here.
     */
    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }

}
