/*
 * Renders a time-driven glitch over the input texture: a pass-through vertex shader forwards
 * texture coordinates, and the fragment shader shifts rectangular blocks sideways, pulls the red
 * and blue channels apart and fills some blocks with a flat accent colour. GlitchRenderer only
 * hands both GLSL sources and drawSize to AdaptiveVisualEffectRenderer, and keeps the sources as
 * constants in its companion object. The fragment shader reads only texCoordVarying and the iTime
 * and iChannel0 uniforms, so all of its motion comes from iTime.
 */
package com.fenriro.sdk.effects.ve.visual.glitch

import android.util.Size

import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

/**
 * The arguments go in the order vertex source, fragment source, drawSize, which is the order the
 * other renderers here use. GlitchRenderer overrides nothing, so its look depends entirely on the
 * two strings. Swapping the two constants would give the base class the wrong stage's code.
 */
class GlitchRenderer(drawSize: Size) : AdaptiveVisualEffectRenderer(
    VERTEX_SHADER,
    FRAGMENT_SHADER,
    drawSize
) {
    /**
     * Both sources are const strings, so they can be passed to the superclass constructor before
     * the instance exists, and Kotlin never checks the GLSL inside them. In the fragment source,
     * red is sampled at uv - offs and blue at uv + offs. offs.x is 0.1 times a blocky noise value
     * whose magnitude is kept within rgbIntesnsity, which swings between 0 and 0.2, so the split
     * stays within 0.02. accent_color() returns colorA when a hash of fract(iTime) is below 0.4
     * and colorB otherwise, so the fill colour changes with time, not per pixel.
     */
    companion object {
        /**
         * blockyNoise reads only the y of its uv argument, so it yields horizontal bands, and the
         * floor in scroll makes those bands jump rather than glide. It returns a value in [-0.5,
         * 0.5], or 0 where that value's magnitude exceeds the threshold. displace multiplies a
         * factor banded on uv.y by one banded on 2*uv.x, which gives rectangles.
         * displaceIntesnsity spans -0.1 to 0.5. At iTime 0 it is 0.2, but when sin(1.8*iTime) is
         * -1 it is -0.1, so every abs(id) exceeds it, displace is 0 and only the channel split
         * remains. Accent blocks appear only where displace is at least 0.01 and the mask product
         * is non-zero.
         */
        private const val FRAGMENT_SHADER = "#version 300 es\n" +
                "    precision highp float;\n" +
                "    in vec2 texCoordVarying;\n" +
                "    out vec4 frag_color;\n" +
                "    uniform float     iTime;\n" +
                "    uniform sampler2D iChannel0;\n" +
                "\n" +
                "    float rand(float n)\n" +
                "    {\n" +
                "        return fract(sin(n) * 43758.5453123);\n" +
                "    }\n" +
                "\n" +
                "    float rand(vec2 co)\n" +
                "    {\n" +
                "        return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "    }\n" +
                "\n" +
                "    vec2 hash( vec2 x )  // replace this by something better\n" +
                "    {\n" +
                "        const vec2 k = vec2( 0.3183099, 0.3678794 );\n" +
                "        x = x*k + k.yx;\n" +
                "        return -1.0 + 2.0*fract( 16.0 * k*fract( x.x*x.y*(x.x+x.y)) );\n" +
                "    }\n" +
                "\n" +
                "    float perlin_noise( in vec2 p )\n" +
                "    {\n" +
                "        vec2 i = floor( p );\n" +
                "        vec2 f = fract( p );\n" +
                "\n" +
                "        vec2 u = f*f*(3.0-2.0*f);\n" +
                "\n" +
                "        return mix( mix( dot( hash( i + vec2(0.0,0.0) ), f - vec2(0.0,0.0) ),\n" +
                "                         dot( hash( i + vec2(1.0,0.0) ), f - vec2(1.0,0.0) ), u.x),\n" +
                "                    mix( dot( hash( i + vec2(0.0,1.0) ), f - vec2(0.0,1.0) ),\n" +
                "                         dot( hash( i + vec2(1.0,1.0) ), f - vec2(1.0,1.0) ), u.x), u.y);\n" +
                "    }\n" +
                "\n" +
                "    float noise(float p)\n" +
                "    {\n" +
                "        float fl = floor(p);\n" +
                "        float fc = fract(p);\n" +
                "        return mix(rand(fl), rand(fl + 1.0), fc);\n" +
                "    }\n" +
                "\n" +
                "    float blockyNoise(vec2 uv, float threshold, float scale, float seed)\n" +
                "    {\n" +
                "        float scroll = floor(iTime + sin(11.0 *  iTime) + sin(iTime) ) * 0.77;\n" +
                "        vec2 noiseUV = uv.yy / scale + scroll;\n" +
                "        float noise2 = perlin_noise(noiseUV);\n" +
                "\n" +
                "        float id = floor( noise2 * 20.0);\n" +
                "        id = noise(id + seed) - 0.5;\n" +
                "\n" +
                "        if ( abs(id) > threshold )\n" +
                "            id = 0.0;\n" +
                "\n" +
                "        return id;\n" +
                "    }\n" +
                "\n" +
                "    vec3 accent_color_preset_0(vec3 rgb)\n" +
                "    {\n" +
                "        vec3 r = vec3(255.0 / 255.0, 79.0 / 255.0, 50.0 / 255.0); //#FF4F32\n" +
                "        vec3 g = vec3(4.0 / 255.0, 47.0 / 255.0, 242.0 / 255.0); //#042FF2\n" +
                "        vec3 b = vec3(255.0 / 255.0, 255.0 / 255.0, 255.0 / 255.0); //#FFFFFF\n" +
                "\n" +
                "        return (rgb.r * r) + (rgb.g * g) + (rgb.b * b);\n" +
                "    }\n" +
                "\n" +
                "    vec3 accent_color_preset_1(vec3 rgb)\n" +
                "    {\n" +
                "        vec3 r = vec3(90.0  / 255.0, 232.0 / 255.0, 0.0   / 255.0); //#5AE800\n" +
                "        vec3 g = vec3(255.0 / 255.0, 254.0 / 255.0, 3.0   / 255.0); //#FFFE03\n" +
                "        vec3 b = vec3(120.0 / 255.0, 1.0   / 255.0, 251.0 / 255.0); //#7801FB\n" +
                "\n" +
                "        return (rgb.r * r) + (rgb.g * g) + (rgb.b * b);\n" +
                "    }\n" +
                "\n" +
                "    vec3 accent_color()\n" +
                "    {\n" +
                "        const vec3 colorA = vec3(0.353, 0.910, 0.000); //#5AE800\n" +
                "        const vec3 colorB = vec3(1.000, 0.310, 0.137); //#FF4F23\n" +
                "\n" +
                "//        const vec3 colorA = vec3(0.000, 0.910, 0.353); //#5AE800\n" +
                "//        const vec3 colorB = vec3(0.137, 0.310, 1.000); //#FF4F23\n" +
                "\n" +
                "        float time = fract(iTime);\n" +
                "\n" +
                "        if (fract(rand(vec2(time, pow(time, colorA.g)))) < 0.4)\n" +
                "        {\n" +
                "            return colorA;\n" +
                "        }\n" +
                "\n" +
                "        return colorB;\n" +
                "    }\n" +
                "\n" +
                "    vec4 glitch( in vec2 fragCoord )\n" +
                "    {\n" +
                "        float rgbIntesnsity         = (0.1 + 0.1 * sin(iTime* 7.7));\n" +
                "        float displaceIntesnsity     = (0.2 + 0.3 * sign(sin(iTime * 1.8)) * pow(abs(sin(iTime * 1.8)), 5.0));\n" +
                "        float interlaceIntesnsity     = (0.045);\n" +
                "        float dropoutIntensity         = (0.1);\n" +
                "\n" +
                "        vec2 uv = fragCoord;\n" +
                "\n" +
                "        float displace = blockyNoise((uv + vec2(uv.y, 0.0)), displaceIntesnsity, 0.5, 66.6);\n" +
                "        displace *= blockyNoise((uv.yx + vec2(0.0, uv.x)), displaceIntesnsity, 111.0, 13.7);\n" +
                "\n" +
                "        uv.x += displace;\n" +
                "\n" +
                "        vec2 offs = 0.1 * vec2(blockyNoise(uv.xy + vec2(uv.y, 0.0), rgbIntesnsity, 65.0, 341.0), 0.0);\n" +
                "\n" +
                "        float colr = texture(iChannel0, uv - offs).r;\n" +
                "        float colg = texture(iChannel0, uv).g;\n" +
                "        float colb = texture(iChannel0, uv + offs).b;\n" +
                "\n" +
                "        vec3 mask = accent_color();\n" +
                "\n" +
                "        float maskNoise = blockyNoise(uv, interlaceIntesnsity, 90.0, iTime) * max(displace, offs.x);\n" +
                "\n" +
                "        maskNoise = 1.0 - maskNoise;\n" +
                "        if (maskNoise == 1.0 || displace < 0.01)\n" +
                "        {\n" +
                "            return vec4(colr, colg, colb, 1.0);\n" +
                "        }\n" +
                "\n" +
                "        return vec4(mask, 1.0);\n" +
                "    }\n" +
                "\n" +
                "    void main()\n" +
                "    {\n" +
                "        frag_color = glitch(texCoordVarying);\n" +
                "    }\n"

        /**
         * Passes position through as clip space with w set to 1 and copies texCoord unchanged.
         * texCoordVarying must keep the same name and type as the fragment shader's input, or the
         * two stages will not link into one program.
         */
        private const val VERTEX_SHADER = "#version 300 es\n" +
                "   in vec3 position;\n" +
                "   in vec2 texCoord;\n" +
                "   out vec2 texCoordVarying;\n" +
                "   void main()\n" +
                "   {\n" +
                "   gl_Position = vec4(position, 1.0);\n" +
                "   texCoordVarying = texCoord;\n" +
                "   }\n"
    }
}
