/*
 * Copies the source, at the requested size, into its own frame buffer and then records the GL
 * layers of the layer list on top of it, in list order, while the list's read lock is held. A
 * layer whose glDrawLayer returns false calls flagAsIncomplete. The frame buffer is then returned
 * as the result.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/** The render step that draws the image's layers ([LayerListSettings], the lowest first) over the source. */
open class RoxLayerCombineOperation : RoxGlOperation() {

    private val layerListSettings: LayerListSettings by lazy { stateHandler[LayerListSettings::class] }
    private val frameBufferTexture: GlFrameBufferTexture by SetupInit { GlFrameBufferTexture() }

    override fun getEstimatedMemoryConsumptionFactor() = 2f

    override fun doOperation(requested: Requested): GlTexture {
        frameBufferTexture.changeSize(requested.width, requested.height)
        frameBufferTexture.copyFrom(sourceTextureAsRequested(requested))
        frameBufferTexture.startRecord(false)
        layerListSettings.acquireLayerReadLock()
        try {
            layerListSettings.layerSettingsList.forEach {
                val layer = it.layer as? GlLayer
                if (layer != null && !layer.glDrawLayer(requested)) flagAsIncomplete()
            }
        } finally {
            // The lock is released and recording is stopped in finally. If a layer throws, the
            // list is not left locked and the buffer is not left recording.
            layerListSettings.releaseLayerReadLock()
            frameBufferTexture.stopRecord()
        }
        return frameBufferTexture
    }
}
