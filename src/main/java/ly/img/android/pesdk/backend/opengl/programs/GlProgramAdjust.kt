/*
 * Runs a single-pass photo adjustment in OpenGL ES. The annotation holds a pass-through vertex
 * shader and a fragment shader that applies temperature, gamma, shadows and highlights, a color
 * matrix and a blacks/whites remap. The class extends GlProgramBase_Adjust, the name given in the
 * annotation's create field, and adds a way to feed the color matrix from an Android ColorMatrix.
 * The only state it adds is a 16-float buffer that every matrix upload reuses.
 */
package ly.img.android.pesdk.backend.opengl.programs

import android.graphics.ColorMatrix
import java.lang.System.arraycopy
import ly.img.android.pesdk.annotations.gl.GlProgramCreate

@Suppress(
    "UNUSED_VARIABLE", "UNUSED_ANONYMOUS_PARAMETER", "RemoveEmptyParenthesesFromLambdaCall",
    "LocalVariableName", "SpellCheckingInspection", "VariableNaming", "unused", "PrivatePropertyName")
/**
 * The fragment shader first undoes premultiplied alpha, dividing by at least EPSILON so that alpha
 * 0 causes no division by zero. It then runs each step in the written order and multiplies alpha
 * back in at the end. Temperature, gamma, shadows/highlights and whites/blacks are skipped at
 * their neutral values 0, 1, 0 and 0. The color matrix always runs, so it needs a valid value,
 * such as identity for no change. Gamma 2.0 turns 0.25 into 0.5. Blacks 0.2 with whites 0 maps 0
 * to 0.1 and 0.5 to 0.55.
 */
@GlProgramCreate(create = "GlProgramBase_Adjust",
    vertexShaderCode = """
        attribute vec4 a_position;
        attribute vec4 a_texCoord;
        
        varying highp vec2 v_texCoord;
        
        void main() {
            gl_Position = a_position;
            v_texCoord = a_texCoord.xy;
        }
    """,
    fragmentShaderCode = """
        precision mediump float;
        
        varying vec2 v_texCoord;
        uniform #INPUT_TYPE u_image;
        
        uniform float u_blacks;
        uniform float u_whites;
        uniform float u_temperature;
        
        uniform float u_gamma;
        uniform float u_shadows;
        uniform float u_highlights;
        
        uniform mat4 u_colorMatrix;
        uniform vec4 u_colorOffset;
        
        const float EPSILON = 0.0000001;
        
        const mediump vec3 warmFilter = vec3(0.93, 0.54, 0.0);
        const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);
        const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);
        
        vec3 map(vec3 x, float in_min, float in_max, float out_min, float out_max) {
          return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
        }
        
        const float tint = 0.0;
        vec4 temprature(vec4 color) {
        
          vec3 yiq = RGBtoYIQ * color.rgb;
          yiq.b = clamp(yiq.b + tint * 0.5226 * 0.1, -0.5226, 0.5226);
        
          vec3 rgb = YIQtoRGB * yiq;
          vec3 processed = mix(
            (1.0 - 2.0 * (1.0 - rgb) * (1.0 - warmFilter)),
            (2.0 * rgb * warmFilter),
            vec3(rgb.r < 0.5, rgb.g < 0.5, rgb.b < 0.5)
          );
        
          return vec4(mix(rgb, processed, u_temperature), color.a);
        }
        
        
        float calculateLuminance(vec3 rgb) {
            // This is the luminance calculation part of the RGB to HSL formular.
            vec4 p = mix(
                vec4(rgb.gb, 0.0, -1.0 / 3.0),
                vec4(rgb.bg, -1.0, 2.0 / 3.0),
                vec4(rgb.g < rgb.b)
            );
        
            vec4 q = mix(
                vec4(rgb.r, p.yzx),
                vec4(p.xyw, rgb.r),
                vec4(rgb.r < p.x)
            );
        
            float croma = q.x - min(q.w, q.y);
            float luminance = q.x - croma * 0.5;
            return luminance;
        }
        
        vec4 shadowAndHighlight(vec4 color) {
          // Apply shadows and highlights
          float luminance = calculateLuminance(color.rgb);
          float shadow = u_shadows >= 0.0
            ? clamp(
                    pow(luminance, 1.0 / (u_shadows + 1.0))
                  + pow(luminance, 2.0 / (u_shadows + 1.0))  * -0.76
                  - luminance
            , 0.0, max(u_shadows, 1.0))
            : -clamp(
                    pow(luminance, 1.0 / (-u_shadows + 1.0))
                  + pow(luminance, 2.0 / (-u_shadows + 1.0)) * -0.76
                  - luminance
            , 0.0, max(-u_shadows, 1.0));
        
          float highlight = u_highlights < 0.0
            ? clamp(
                  1.0
                  - pow(1.0 - luminance, 1.0 / (1.0 - u_highlights))
                  - pow(1.0 - luminance, 2.0 / (1.0 - u_highlights)) * -0.8
                  - luminance
             , -1.0, 0.0)
            : -clamp(
                  1.0
                  - pow(1.0 - luminance, 1.0 / (1.0 + u_highlights))
                  - pow(1.0 - luminance, 2.0 / (1.0 + u_highlights)) * -0.8
                  - luminance
             , -1.0, 0.0);
        
          // Bright color need more contrast and dark color need more brightness.
          // This is to keep saturatation because the color information of a dark colors is lost.
          float shadowContrast   = shadow * luminance * luminance;
          float shadowBrightness = shadow - shadowContrast;
          color.rgb = clamp((luminance + highlight + shadowContrast) * ((color.rgb + shadowBrightness) / max(luminance, EPSILON)), 0.0, 1.0);
          return color;
        }
        
        void main() {
        
          vec4 color = clamp(texture2D(u_image, v_texCoord), 0.0, 1.0);
          color.rgb /= max(color.a, EPSILON); // Revert premultiplied alpha
        
          // Apply Temperature
          if (u_temperature != 0.0) {
            color = temprature(color);
          }
        
          // Apply gamma
          if (u_gamma != 1.0) {
            color.rgb = pow(color.rgb, vec3(1.0 / max(u_gamma, EPSILON)));
          }
        
          // Apply shadows and highlights
          if (u_shadows != 0.0 || u_highlights != 0.0) {
            color = shadowAndHighlight(color);
          }
        
          // Apply Color Matrix
          color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);
        
          // Apply whites and blacks
          if (u_whites != 0.0 || u_blacks != 0.0) {
            color.rgb = clamp(map(color.rgb, 0.0, 1.0, u_blacks / 2.0, 1.0 + u_whites / 2.0), 0.0, 1.0);
          }
        
          color.rgb *= color.a; // Do premultiplie alpha
        
          gl_FragColor = color;
        }
    """
)
class GlProgramAdjust : GlProgramBase_Adjust() {
  // Scratch buffer for the 4x4 part of the matrix. Each call to setAndroidColorMatrix overwrites
  // it in full, so its contents only matter between the copy and the upload.
  private val colorValues = FloatArray(16)

  // Splits Android's 4x5 row-major ColorMatrix, whose offset column is in 0..255 units, into the
  // shader's mat4 and vec4 color uniforms.
  fun setAndroidColorMatrix(matrix: ColorMatrix) {
    val array = matrix.array
    // Copies the first four entries of each 5-float row and skips the offsets at 4, 9, 14 and 19.
    // The shader computes color * u_colorMatrix with the vector on the left. If the 16 floats fill
    // the matrix column by column, each copied row becomes one column, and output red is a*R + b*G
    // + c*B + d*A as ColorMatrix defines it. An identity ColorMatrix yields the 4x4 identity.
    arraycopy(array, 0, colorValues, 0, 4)
    arraycopy(array, 5, colorValues, 4, 4)
    arraycopy(array, 10, colorValues, 8, 4)
    arraycopy(array, 15, colorValues, 12, 4)
    setUniformColorMatrix(colorValues)
    // Offsets are divided by 255 because the shader works with 0..1 colors, so an offset of 51
    // becomes 0.2.
    setUniformColorOffset(array[4] / 255f, array[9] / 255f, array[14] / 255f, array[19] / 255f)
  }
}
