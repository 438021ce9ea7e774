/*
 * Renders the iChannel0 image as shaking, rolling sepia with grain, specks and a dark border: the
 * vertex shader only passes position and texCoord through, and all work is in the fragment shader.
 * Coordinates are jittered by up to 0.005 per axis from clamped, domain-warped fbm noise, then
 * rolled vertically by offset_y() and wrapped with fract. Two samples, one straight and one 0.005
 * to the right, go through sepia_filter; red comes from the first, green and blue from the second.
 * Cb is raised by 0.04 before converting back to RGB. Grain and cellular-noise specks apply only
 * inside the border fade.
 */
package com.fenriro.sdk.effects.ve.visual.lumiere

import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

/**
 * offset_y() repeats every 6.5 iTime units. Over the first 0.5 it eases from 1.0 to 1.2: at iTime
 * 0.25, t1 = 0.5 gives 1.15, a 0.15 roll. Over the next 1.0, ease_in_bounce brings it back near
 * 1.0, and it then stays at 1.0, which fract turns into no shift. The border uses |x|^15 + |y|^15
 * about the centre: along the middle row, colour holds while |x| < about 0.47, fades to black up
 * to about 0.493, and is black beyond. Grain lies in [0.97, 1.12), and a speck adds 1.0 where F1 ≥
 * 0.97.
 */
class LumiereRenderer(drawSize: Size) : AdaptiveVisualEffectRenderer(
    """
            #version 300 es
            in vec4 position;
            in vec2 texCoord;
            out vec2 texCoordVarying;

            void main()
            {
                gl_Position = position;
                texCoordVarying = texCoord;
            }

            """.trimIndent(),
    fragment =
    """
            #version 300 es
            precision highp float;
            in vec2 texCoordVarying;
            uniform sampler2D iChannel0;
            uniform float iTime;

            out vec4 frag_color;

            mat3 sepia_filter = mat3(
                0.393, 0.769, 0.189,
                0.349, 0.686, 0.168,
                0.272, 0.534, 0.131);

            vec3 RGB2YCoCg(vec3 RGB)
            {
                vec3 o;
                o.x =  0.25*RGB.r + 0.5*RGB.g + 0.25*RGB.b;
                o.y =  0.5*RGB.r - 0.5*RGB.b;
                o.z = -0.25*RGB.r + 0.5*RGB.g - 0.25*RGB.b;
                return o;
            }

            vec3 YCoCg2RGB(vec3 YCoCg)
            {
                vec3 o;
                o.r = YCoCg.x + YCoCg.y - YCoCg.z;
                o.g = YCoCg.x + YCoCg.z;
                o.b = YCoCg.x - YCoCg.y - YCoCg.z;
                return o;
            }

            vec3 RGBToYCbCr(in vec3 c)
            {
                return vec3(0.0, 0.5, 0.5) +  transpose(mat3( 0.2990, 0.5870, 0.1140,
                                                            -0.1687, -0.3313, 0.5000,
                                                            0.5000,-0.4187,-0.0813)) * c;
            }

            vec3 YCbCrToRGB(in vec3 c)
            {
                return transpose(mat3(1.0000, 0.0000, 1.4020,
                            1.0000, -0.3441, -0.7141,
                            1.0000, 1.7720, 0.0000)) * (c - vec3(0.0, 0.5, 0.5));
            }

            float ease_out_quad(float t)
            {
                return t * (2.0 - t);
            }

            float ease_in_bounce(float t)
            {
                return pow(2.0, 6.0 * (t - 1.0)) * abs(sin(t * 3.14 * 3.5));
            }

            float offset_y()
            {
                float full_offset_y = 0.2;
                
                float delay_time = 5.0;
                float up_time = 0.5;
                float down_time = 1.0;
                float full_time = delay_time + up_time + down_time;
                
                
                float offset_time = mod(iTime, full_time);
                
                float t1 = clamp(offset_time, 0.0, up_time) / up_time;
                offset_time -= up_time;
                float t2 = clamp(offset_time, 0.0, down_time) / down_time;
                
                float y = ease_out_quad(t1) * full_offset_y + (1.0 - ease_in_bounce(t2) * full_offset_y);
                return y;
            }

            // Permutation polynomial: (34x^2 + x) mod 289
            vec4 permute(vec4 x)
            {
                return mod((34.0 * x + 1.0) * x, 289.0);
            }
            vec3 permute(vec3 x)
            {
                return mod((34.0 * x + 1.0) * x, 289.0);
            }

            // Cellular noise, returning F1 and F2 in a vec2.
            // Speeded up by using 2x2x2 search window instead of 3x3x3,
            // at the expense of some pattern artifacts.
            // F2 is often wrong and has sharp discontinuities.
            // If you need a good F2, use the slower 3x3x3 version.
            vec2 cellular2x2x2(vec3 P)
            {
                #define K 0.142857142857 // 1/7
                #define Ko 0.428571428571 // 1/2-K/2
                #define K2 0.020408163265306 // 1/(7*7)
                #define Kz 0.166666666667 // 1/6
                #define Kzo 0.416666666667 // 1/2-1/6*2
                #define jitter 0.8 // smaller jitter gives less errors in F2
                vec3 Pi = mod(floor(P), 289.0);
                vec3 Pf = fract(P);
                vec4 Pfx = Pf.x + vec4(0.0, -1.0, 0.0, -1.0);
                vec4 Pfy = Pf.y + vec4(0.0, 0.0, -1.0, -1.0);
                vec4 p = permute(Pi.x + vec4(0.0, 1.0, 0.0, 1.0));
                p = permute(p + Pi.y + vec4(0.0, 0.0, 1.0, 1.0));
                vec4 p1 = permute(p + Pi.z); // z+0
                vec4 p2 = permute(p + Pi.z + vec4(1.0)); // z+1
                vec4 ox1 = fract(p1*K) - Ko;
                vec4 oy1 = mod(floor(p1*K), 7.0)*K - Ko;
                vec4 oz1 = floor(p1*K2)*Kz - Kzo; // p1 < 289 guaranteed
                vec4 ox2 = fract(p2*K) - Ko;
                vec4 oy2 = mod(floor(p2*K), 7.0)*K - Ko;
                vec4 oz2 = floor(p2*K2)*Kz - Kzo;
                vec4 dx1 = Pfx + jitter*ox1;
                vec4 dy1 = Pfy + jitter*oy1;
                vec4 dz1 = Pf.z + jitter*oz1;
                vec4 dx2 = Pfx + jitter*ox2;
                vec4 dy2 = Pfy + jitter*oy2;
                vec4 dz2 = Pf.z - 1.0 + jitter*oz2;
                vec4 d1 = dx1 * dx1 + dy1 * dy1 + dz1 * dz1; // z+0
                vec4 d2 = dx2 * dx2 + dy2 * dy2 + dz2 * dz2; // z+1


                // Do it right and sort out both F1 and F2
                vec4 d = min(d1,d2); // F1 is now in d
                d2 = max(d1,d2); // Make sure we keep all candidates for F2
                d.xy = (d.x < d.y) ? d.xy : d.yx; // Swap smallest to d.x
                d.xz = (d.x < d.z) ? d.xz : d.zx;
                d.xw = (d.x < d.w) ? d.xw : d.wx; // F1 is now in d.x
                d.yzw = min(d.yzw, d2.yzw); // F2 now not in d2.yzw
                d.y = min(d.y, d.z); // nor in d.z
                d.y = min(d.y, d.w); // nor in d.w
                d.y = min(d.y, d2.x); // F2 is now in d.y
                return sqrt(d.xy); // F1 and F2
            }

            float dirt(vec2 st)
            {
                st *= 30.0;
                vec2 F = cellular2x2x2(vec3(st, iTime * 20.0));
                float n = smoothstep(0.0, 1.0, F.y);
                n = step(0.97, F.x);
                return n;
            }

            float random(float x)
            {
                float x0 = floor(x);
                float x1 = x0 + 1.0;
                float v0 = fract(sin(x0 * 0.014686) * 31718.927 + x0);
                float v1 = fract(sin(x1 * 0.014686) * 31718.927 + x1);

                return (v0 * (1.0 - fract(x)) + v1 * (fract(x))) * 2.0 - 1.0 * sin(x);
            }

            float random(vec2 st)
            {
                return fract(sin(dot(st.xy, vec2(12.9898,78.233))) * 43758.5453123);
            }

            float noise(in vec2 st)
            {
                vec2 i = floor(st);
                vec2 f = fract(st);
                float a = random(i);
                float b = random(i + vec2(1.0, 0.0));
                float c = random(i + vec2(0.0, 1.0));
                float d = random(i + vec2(1.0, 1.0));
                vec2 u = f * f * (3.0 - 2.0 * f);
                return mix(a, b, u.x) + (c - a) * u.y * (1.0 - u.x) + (d - b) * u.x * u.y;
            }

            #define octaves 3
            float fbm(in vec2 p)
            {
                float value = 0.0;
                float freq = 1.13;
                float amp = 0.57;
                for (int i = 0; i < octaves; ++i)
                {
                    value += amp * (noise((p - vec2(1.0)) * freq));
                    freq *= 1.61;
                    amp *= 0.47;
                }
                return value;
            }

            float pat(in vec2 p)
            {
                float time = iTime * 0.75;
                vec2 aPos = vec2(sin(time * 0.035), sin(time * 0.05)) * 3.0;
                vec2 aScale = vec2(3.25);
                float a = fbm(p * aScale + aPos);
                vec2 bPos = vec2(sin(time * 0.09), sin(time * 0.11)) * 1.2;
                vec2 bScale = vec2(0.75);
                float b = fbm((p + a) * bScale + bPos);
                vec2 cPos = vec2(-0.6, -0.5) + vec2(sin(-time * 0.01), sin(time * 0.1)) * 1.9;
                vec2 cScale = vec2(1.25);
                float c = fbm((p + b) * cScale + cPos);
                return c;
            }

            vec2 shake()
            {
                float max_shake = 0.005;
                float speed = 20.0;
                
                float time = iTime * speed;            // speed of shake
                
                vec2 p1 = vec2(0.25, 0.25);
                vec2 p2 = vec2(0.75, 0.75);
                p1 += time;
                p2 += time;
                
                // random shake is just too violent...
                //float val1 = random(p1);
                //float val2 = random(p2);
                
                float val1 = pat(p1);
                float val2 = pat(p2);
                val1 = clamp(val1, 0.0, 1.0);
                val2 = clamp(val2, 0.0, 1.0);
                
                return vec2(val1 * max_shake, val2 * max_shake);
            }

            void main()
            {
                vec2 uv = texCoordVarying;
                uv += shake();
                uv.y = fract(uv.y - offset_y());
                float n = dirt(uv);
                float grain = 1.0 + (random(uv + iTime * 0.01) - 0.2) * 0.15;
                
                vec3 tc = texture(iChannel0, uv).rgb;
                vec3 off_tc = texture(iChannel0, uv + vec2(0.005, 0)).rgb;
                off_tc = vec3(off_tc * sepia_filter);
                
                vec3 color = vec3(0.0);
                vec3 color_sepia = vec3(vec3(tc.rgb * sepia_filter).r, off_tc.gb);
                
                color_sepia = RGBToYCbCr(color_sepia);
                
                color_sepia.g += 0.04;
                color_sepia = YCbCrToRGB(color_sepia);

                uv -= 0.5;
                uv = pow(abs(uv), vec2(15.0));
                
                float len = dot(uv, vec2(1.0));
                
                vec2 lrb = vec2(0.000012, 0.000025); // left&right borders distance

                if (len < lrb.x) {
                    color = color_sepia * grain + n;
                } else if (len < lrb.y) {
                    color = mix(color_sepia, color, smoothstep(0.0, 1.0, (len - lrb.x) / (lrb.y - lrb.x)));
                }

                frag_color = vec4(color, 1.0);
            }

            """.trimIndent(), videoSize = drawSize
)
