/*
 * Draws the shared preview texture from RoxLoadOperation into this texture view, stretched over
 * the whole viewport by a vertically flipped rectangle on a black background. The rectangle and
 * the shader program come from SetupInit delegates. Each frame clears the view, draws the texture
 * if one exists, and then posts another render while the view is attached, so drawing repeats for
 * as long as the view stays attached.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView

open class ThumbnailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImgLyUITextureView(context, attrs, defStyleAttr) {

    private val shape by SetupInit { GlRect(GlShape.FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED, true) }

    private val shapeDrawProgram by SetupInit { GlProgramShapeDraw() }

    override fun glSetup(): Boolean = true

    override fun onDrawGl() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        RoxLoadOperation.previewTexture?.let { previewTexture ->
            shapeDrawProgram.setUseDynamicInput(previewTexture.isExternalTexture)
            shape.enable(shapeDrawProgram)
            shapeDrawProgram.setUniformImage(previewTexture)
            shape.draw()
            shape.disable()
        }
        // The next frame is queued only while attached, so the loop ends once the view detaches.
        // With no preview texture, every frame stays plain black.
        if (isAttached) {
            post { render() }
        }
    }
}
