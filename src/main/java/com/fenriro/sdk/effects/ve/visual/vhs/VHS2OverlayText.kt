/*
 * Holds GLSL ES 3.00 sources for a VHS look, two shared date formats, and a builder for the fixed
 * on-screen labels. The effect source sharpens the input, reshapes each colour channel through a
 * curve, and adds glitch bars and grain. getConstVHS2Text passes four labels through print into
 * one shared list and returns that list as an IntArray.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Takes vec3 positions and sets w to 1.0 with no transform, so the quad must already be in clip
 * space.
 */
private val vertex_common = """#version 300 es
   in vec3 position;
   in vec2 texCoord;
   out vec2 texCoordVarying;
   void main()
   {
   gl_Position = vec4(position, 1.0);
   texCoordVarying = texCoord;
   }
"""
/**
 * Samples iChannel0 unchanged at the interpolated coordinate, at low precision.
 */
private val fragment_copy_input = """#version 300 es
    precision lowp float;
    precision lowp sampler2D;
    uniform sampler2D iChannel0;
    
    layout(location = 0) out vec4 frag_color; 
    in vec2 texCoordVarying;
    
    void main()
    {
        frag_color = texture(iChannel0, texCoordVarying);
    }
"""
/**
 * Each pixel is first sharpened as 5 × centre minus its four neighbours one texel away, with the
 * texel size taken from textureSize of level 0. A flat area therefore keeps its colour (5c − 4c =
 * c) while edges gain contrast. Glitch rows come from floor(v * 250). Grain stays within about
 * ±0.07, or 1.5 times that outside the band where 1 − v is between 0.1 and 0.97, and is added at
 * 0.4 strength.
 */
private val fragment_effect_vhs2 = """#version 300 es
    precision highp float;

    uniform sampler2D iChannel0;
    uniform float iTime;
        
    in vec2 texCoordVarying;
        
    layout(location = 0) out vec4 out_color;
        
    float grain(vec2 uv)
    {
       const float strength = 14.0;
            
       float x = (uv.x + 4.0 ) * (uv.y + 4.0 ) * (iTime * 10.0);
       float grain = (mod((mod(x, 13.0) + 1.0) * (mod(x, 123.0) + 1.0), 0.01) - 0.005) * strength;
            
       return grain;
    }
        
    float random (in float x)
    {
       return fract(sin(x) * 10000.0);
    }
        
    float random (in vec2 st)
    {
       return fract(sin(dot(st.xy, vec2(12.9898,78.233))) * 43758.5453123);
    }
        
    float ease_in_out_bounce(float t)
    {
       if (t < 0.5) {
          return 8.0 * pow(2.0, 8.0 * (t - 1.0)) * abs(sin(t * 3.14 * 7.0));
       }
            
       return 1.0 - 8.0 * pow(2.0, -8.0 * t) * abs(sin(t * 3.14 * 7.0));
    }
        
    // Cubic Bezier
    float get_y_pos_cubic_bezier(float x)
    {
       // x *= 255.0;
       float p1 = pow(1.0 - x, 3.0); // * vec2(0.0, 0.1) +
       float p2 = 3.0 * x * pow(1.0 - x, 2.0);// * vec2(0.53, 0.59) +
       float p3 = 3.0 * x * x * (1.0 - x);// * vec2(0.88, 0.89) +
       float p4 = x * x * x;//  * vec3(1.0, 1.0);
            
       vec2 p = p1 * vec2(0.0, 24.0 / 255.0) + p2 * vec2(131.0 / 255.0, 148.0 / 255.0) + p3 * (226.0 / 255.0, 221.0 / 255.0) + p4 * vec2(255.0 / 255.0, 255.0 / 255.0);
       return p.y;
    }
        
    void main()
    {
       vec2 st = texCoordVarying;
       vec2 uv = st;
       float time = iTime;
            
       vec2 grid = vec2(random(time * floor(uv.y * 250.0)) * random(time) * 36.0, 1.0);
       if (grid.x < 0.0) {
          grid.x = 1.0;
       }
       st *= grid;
            
       vec2 ipos = floor(st);
       vec2 fpos = fract(st);
            
       float distortion = 0.0;
            
       float value = random(ipos.yx + grid * 2000.0);
       value = value * value;
            
       float grain = grain(uv);
       if (1.0 - uv.y > 0.1 && 1.0 - uv.y < 0.97) {
          if (value > 0.95) {
                distortion = 0.6;
          }
          value = random (grid);
          if (value > 0.05) {
                distortion = 0.0;
          }
       } else {
          if (value > 0.92) {
                distortion = 0.6;
          }
          grain *= 1.5;
       }

        vec2 pix = 1.0 / vec2(textureSize(iChannel0, 0).xy);

        vec3 tex = 5.0 * texture(iChannel0, uv).rgb
            - texture(iChannel0, uv + vec2(pix.x, 0.0)).rgb
            - texture(iChannel0, uv - vec2(pix.x, 0.0)).rgb
            - texture(iChannel0, uv + vec2(0.0, pix.y)).rgb
            - texture(iChannel0, uv - vec2(0.0, pix.y)).rgb;

       tex.r = get_y_pos_cubic_bezier(tex.r);
       tex.g = get_y_pos_cubic_bezier(tex.g);
       tex.b = get_y_pos_cubic_bezier(tex.b);
       // tex *= 0.0;
       vec3 color = tex;
            
       distortion *= ease_in_out_bounce(1.0 - fpos.x);
       color += vec3(distortion) + grain * 0.4;
            
       out_color = vec4(color, 1.0);
    }    
"""
/**
 * SimpleDateFormat keeps internal calendar state, so two threads must not format with the same
 * instance at once; HH gives 24-hour time.
 */
val FORMAT_TIME = SimpleDateFormat("HH:mm", Locale.ENGLISH)
/**
 * Because of Locale.ENGLISH, EE gives the short English weekday name whatever the device locale
 * is.
 */
val FORMAT_DATE = SimpleDateFormat("dd.MM.yyyy EE", Locale.ENGLISH)

/**
 * Right-hand labels get symbolsW minus their own length as the second argument. For symbolsW 30,
 * SOURCE gets 30 − 7 = 23, since its trailing space is counted.
 */
fun getConstVHS2Text(symbolsW: Int): IntArray {
    val ar = mutableListOf<Int>()
    print("CAMERA1", 1, 3, ar)
    print("PLAY \u007f", 1, 4, ar)
    print("SOURCE", symbolsW - "SOURCE ".length, 3, ar)
    // The limit is symbolsW − 7 − 1 − 2. For symbolsW 30 that is 20, so a 25-character model loses
    // its last 5 characters and gets 10, while an 8-character model stays whole and gets 22. Below
    // symbolsW 10 the limit is negative, dropLast removes more than the whole length, and the text
    // is empty.
    val blob = Build.MODEL
    // Device model shortened so it fits beside the " PLAY >" label
    val text = blob.dropLast(
        blob.length - blob.length.coerceAtMost(symbolsW - " PLAY >".length - 1 - 2)
    )
    print(text, symbolsW - text.length, 4, ar)

    return ar.toIntArray()
}
