/*
 * Visual effect drawable whose renderer does nothing in render or release and whose params
 * provider always returns null.
 */
package com.fenriro.sdk.veui.data.transitions

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import java.nio.FloatBuffer
import java.util.UUID

class EmptyTransitionDrawable : VisualEffectDrawable {
    /**
     * Each instance gets a fresh random UUID, while the cache key is one constant shared by every
     * instance.
     */
    private val uuid = UUID.randomUUID()

    override fun getCacheKey(): String = "EmptyTransitionDrawable"

    override fun getUuid(): UUID = uuid

    override fun getType(): Int = 8

    /**
     * drawSize is ignored, and each call builds a new stateless renderer.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return object : EffectRenderer {
            override fun release() {
            }

            override fun render(
                input: Int,
                output: Int,
                params: FloatBuffer?,
                timeLocalSec: Float,
                timeGlobalSec: Float
            ) {
            }

        }
    }

    override fun getRenderParamsProvider(): RenderParamsProvider {
        return RenderParamsProvider { null }
    }
}
