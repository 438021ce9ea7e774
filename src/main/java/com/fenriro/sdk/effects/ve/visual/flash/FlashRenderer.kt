/*
 * Adds a timed flash to each frame: the fragment shader adds color scaled by factor2 to the
 * sampled pixel. Per frame, setupRender eases the brightness through NativeInterpolator, picks a
 * light point from a Random reseeded with the frame time, and uploads both with glUniform4f, which
 * writes to whichever program is current.
 */
package com.fenriro.sdk.effects.ve.visual.flash

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer
import com.fenriro.sdk.core.effects.BNBValuesAnimatorParameters
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.effects.ve.visual.NativeInterpolator
import java.util.Random

class FlashRenderer(drawSize: Size) : AdaptiveVisualEffectRenderer(
		/* vertex shader */
		"""#version 300 es
   in vec4 position;
   in vec2 texCoord;
   out vec2 texCoordVarying;
   void main()
   {
      gl_Position = position;
      texCoordVarying = texCoord;
   }
""",
		/* fragment shader */
		"""#version 300 es
    precision highp float;
    uniform sampler2D iChannel0;
    uniform highp vec4 color;
    uniform highp vec4 pointOfLight;
    in highp vec2 texCoordVarying;
    out vec4 frag_color;

    void main()
    {
        highp vec2 lightDir = pointOfLight.xy - texCoordVarying;
        highp float factor2 = clamp((10.0 * pointOfLight.z - dot(lightDir, lightDir)), 0.0, 1.0);
        frag_color = texture(iChannel0, texCoordVarying) + factor2 * color;
    }
""",
		drawSize
) {
    private val uniformColor: Int = GLES20.glGetUniformLocation(mProgramHandle, "color")
    private val uniformPoint: Int = GLES20.glGetUniformLocation(mProgramHandle, "pointOfLight")
    private val rand: Random

    private val animatorParams = BNBValuesAnimatorParameters(
            150L, 0L,
            0L, 500L,
            10000, false
    )

    init {
        rand = Random()
        BnBGLUtils.checkGlError(" Load Flash ")
    }


    override fun setupRender(timeSec: Float) {
        val currTime = timeSec

        val colorVal = NativeInterpolator.animatedFloatExpoEaseInOut(
                animatorParams, currTime, 0f, 0.7f
        )

        // Seeding with the time in microseconds makes the point depend only on timeSec, so equal
        // times always give the same point.
        rand.setSeed((currTime * 1000000).toLong())
        val PofL_X = rand.nextFloat() * 2
        // The squared distance in the shader stays at most 5 for coordinates in 0..1, so factor2
        // is 1 everywhere once z reaches 0.5, that is for nextFloat above about 0.002.
        val PofL_Z = rand.nextFloat() * (255)

        GLES20.glUniform4f(uniformColor, colorVal, colorVal, colorVal, colorVal)
        GLES20.glUniform4f(uniformPoint, PofL_X, 0f, PofL_Z, 0f)
    }
}
