/*
 * Draws a sticker texture in one OpenGL ES pass. The sticker is recolored by a color matrix and
 * optionally cut by a mask texture's alpha. Wherever its background coordinates fall outside 0..1,
 * it is replaced by diagonal stripes. The class extends GlProgramBase_MaskStickerDraw, named in
 * the annotation, and loads an Android ColorMatrix into the color uniforms.
 */
package ly.img.android.pesdk.backend.opengl.programs

import android.graphics.ColorMatrix
import java.lang.System.arraycopy
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

@Suppress(
    "UNUSED_VARIABLE", "UNUSED_ANONYMOUS_PARAMETER", "RemoveEmptyParenthesesFromLambdaCall",
    "LocalVariableName", "SpellCheckingInspection", "VariableNaming", "unused", "PrivatePropertyName")
/**
 * Stripes come from mod(50 * (x * u_outsideLineAspect + y), 2) < 1.5, in stage coordinates rebuilt
 * from u_outsideRangeRect, so three quarters of each period is line. A value of 3.2 gives 1.2 and
 * draws the line color; 3.7 gives 1.7 and draws transparent. The stripe color is scaled by the
 * sticker's alpha. The mask is applied only when u_applyMask is exactly 1.
 */
@GlProgramCreate(create = "GlProgramBase_MaskStickerDraw",
    vertexShaderCode = """
        attribute vec4 a_position;
        attribute vec4 a_texCoord;
        attribute vec4 a_backgroundTexCoord;
        
        varying vec2 v_texCoord;
        varying vec2 v_backgroundTexCoord;
        
        void main() {
            gl_Position = a_position;
            v_texCoord = a_texCoord.xy;
            v_backgroundTexCoord = a_backgroundTexCoord.xy;
        }
    """,
    fragmentShaderCode = """
        precision mediump float;

        uniform mediump #INPUT_TYPE u_image;
        uniform sampler2D u_maskTexture;
        uniform int u_applyMask;
        
        uniform mat4 u_colorMatrix;
        uniform vec4 u_colorOffset;
        
        uniform vec4 u_outsideLineColor;
        uniform vec4 u_outsideRangeRect; //(left, top, width, height)
        uniform float u_outsideLineAspect;
        
        varying vec2 v_texCoord;
        varying vec2 v_backgroundTexCoord;
        
        const float lineCount   = 50.0;
        const float lineWeight  = 1.5;
        
        void main() {
            vec4 color = texture2D(u_image, v_texCoord);
        
            color.rgb /= color.a; // Undo premultiply alpha
        
            // Apply Color Matrix
            color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
        
            color.rgb *= color.a; // Do premultiply alpha
        
            // Apply mask
            if (u_applyMask == 1) {
                vec4 maskColor = clamp(texture2D(u_maskTexture, v_texCoord), 0.0, 1.0);
                color = color.rgba * maskColor.a;
            }
        
            // Calculate outside stripes
            vec2 fullStageCoords = (v_backgroundTexCoord.xy * u_outsideRangeRect.zw) + u_outsideRangeRect.xy;
            bool vis = lineWeight > mod(lineCount * (fullStageCoords.x * u_outsideLineAspect + fullStageCoords.y), 2.0);
        
            // Check if outside
            gl_FragColor = mix(
                color,
                mix(
                  vec4(0.,0.,0., 0.),
                  clamp(u_outsideLineColor * color.a, 0.0, 1.0),
                  float(vis)
                ),
                float(
                    v_backgroundTexCoord.x < 0.0 || // Left
                    v_backgroundTexCoord.y < 0.0 || // Top
                    v_backgroundTexCoord.x > 1.0 || // Right
                    v_backgroundTexCoord.y > 1.0    // Bottom
                )
            );
        
        }
    """
)
class GlProgramMaskStickerDraw : GlProgramBase_MaskStickerDraw() {
  // Reused scratch buffer that each call overwrites in full.
  private val colorValues = FloatArray(16)

  // Copies the 4x4 block row by row, skipping the offset column, and divides offsets 4, 9, 14 and
  // 19 by 255 to match the shader's 0..1 colors.
  fun setAndroidColorMatrix(matrix: ColorMatrix) {
    val array = matrix.array
    arraycopy(array, 0, colorValues, 0, 4)
    arraycopy(array, 5, colorValues, 4, 4)
    arraycopy(array, 10, colorValues, 8, 4)
    arraycopy(array, 15, colorValues, 12, 4)
    setUniformColorMatrix(colorValues)
    setUniformColorOffset(array[4] / 255f, array[9] / 255f, array[14] / 255f, array[19] / 255f)
  }
}
