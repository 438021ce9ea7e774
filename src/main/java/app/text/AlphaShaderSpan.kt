/*
 * Character style that applies a fixed alpha to text on every paint update. It also sets a shader
 * from the brush, but only after a shader spec has been assigned.
 */
package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size as ShaderSpec
import androidx.compose.ui.graphics.ShaderBrush as ShaderProvider
import ui.graphics.setTextAlpha

/**
 * Style span used to apply a shader and alpha to text.
 */
internal class AlphaShaderSpan(
    private val shaderProvider: ShaderProvider,
    private val alpha: Float,
) : CharacterStyle(), UpdateAppearance {
    /**
     * While this stays null, updateDrawState changes only the alpha.
     */
    var shader: ShaderSpec? = null

    override fun updateDrawState(tp: TextPaint?) {
        if (tp == null) return
        // A new shader is created from the spec on every update.
        shader?.let {
            tp.shader = shaderProvider.createShader(it)
        }
        tp.setTextAlpha(alpha)
    }
}
