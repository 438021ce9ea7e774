/*
 * Renders the live preview texture through the chosen filter in a GL texture view, redrawing each
 * frame while attached. setFilter stores the filter asset and flags the lookup texture for reload.
 * onDrawGl picks a LUT, duotone or plain draw program by the filter's type, and uploads the LUT
 * bitmap only when that flag is set. glSetup also raises the flag, so a fresh GL setup gets the
 * bitmap again. Until the load operation has a preview texture, only the black clear is drawn.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.opengl.programs.GlProgram3DLut
import ly.img.android.pesdk.backend.opengl.programs.GlProgramDuoTone
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView

/**
 * A texture view to render the filter preview
 */
open class FilterPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImgLyUITextureView(context, attrs, defStyleAttr) {

  /**
   * A fullscreen rectangle with vertically flipped vertex data, shared by all three programs.
   */
  private val shape by SetupInit { GlRect(GlShape.FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED, true) }
  private val lutProgram by SetupInit { GlProgram3DLut() }
  private val duoToneProgram by SetupInit { GlProgramDuoTone() }
  private val shapeDrawProgram by SetupInit { GlProgramShapeDraw() }
  private val lutTexture by SetupInit { GlImageTexture().apply { setBehave(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE) } }

  private var currentFilter: FilterAsset? = null
  /**
   * Written by setFilter and glSetup, and cleared by onDrawGl. compareAndSet tests and clears it
   * in one step.
   */
  private var reloadLut: AtomicBoolean = AtomicBoolean(false)

  override fun glSetup(): Boolean {
    // Make sure the lut texture is reloaded with the next gl render pass.
    reloadLut.set(true)
    return true
  }

  override fun onDrawGl() {
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

    // Copying the mutable field to a local lets the when branches smart-cast it to each filter
    // type.
    val currentFilter = currentFilter
    // Null until a preview texture exists. In that case the frame stays the black clear color.
    val renderQuad = RoxLoadOperation.previewTexture

    if (renderQuad != null) {
      when (currentFilter) {
        is LutColorFilterAsset -> {

          // The bitmap is uploaded once per filter change or GL setup, not on every frame.
          if (reloadLut.compareAndSet(true, false)) {
            lutTexture.setBitmap(currentFilter.lutBitmap)
          }

          // Whether the source is an external texture is set before shape.enable binds the
          // program.
          lutProgram.setUseDynamicInput(renderQuad.isExternalTexture)
          shape.enable(lutProgram)

          lutProgram.setUniformLutTexture(lutTexture)
          lutProgram.setUniformHTileCount(currentFilter.horizontalTileCount)
          lutProgram.setUniformVTileCount(currentFilter.verticalTileCount)
          lutProgram.setUniformIntensity(1f)
          lutProgram.setUniformTexRes(currentFilter.textureSize)

          lutProgram.setUniformImage(renderQuad)

          shape.draw()
          shape.disable()
        }
        is DuotoneFilterAsset -> {
          duoToneProgram.setUseDynamicInput(renderQuad.isExternalTexture)
          shape.enable(duoToneProgram)

          duoToneProgram.setUniformIntensity(1f)
          duoToneProgram.setUniformImage(renderQuad)
          duoToneProgram.setUniformLight(currentFilter.lightColor)
          duoToneProgram.setUniformDark(currentFilter.darkColor)

          shape.draw()
          shape.disable()
        }
        else -> {
          shapeDrawProgram.setUseDynamicInput(renderQuad.isExternalTexture)
          shape.enable(shapeDrawProgram)
          shapeDrawProgram.setUniformImage(renderQuad)
          shape.draw()
          shape.disable()
        }
      }
    }

    // Once detached, no further render is posted, so the loop stops.
    if (isAttached()) {
      // Keep the gl render loop running while attached
      post { render() }
    }
  }

  /**
   * Public method to set a filter which should get shown by the filter preview
   */
  fun setFilter(filter: FilterAsset) {
    currentFilter = filter
    // The flag is raised for every filter, including non-LUT ones. It then stays set until a LUT
    // filter is drawn and reloads its bitmap.
    reloadLut.set(true)
  }
}
