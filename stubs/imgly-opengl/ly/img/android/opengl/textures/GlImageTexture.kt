// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.textures

import android.graphics.Bitmap

/** Stand-in for a texture made from a bitmap. Uploading the bitmap needs a GL context: refused. */
class GlImageTexture : GlTexture() {
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    /** How the texture is sampled ([filter]) and continued past its edges ([wrap]). */
    fun setBehave(filter: Int, wrap: Int) {}

    /** Uploads [bitmap] on the GL thread. */
    fun setBitmap(bitmap: Bitmap) {
        runWithGlContext { }
    }

    /** Uploads [bitmap] from another thread, through the GL thread. */
    fun setBitmapFromWorker(bitmap: Bitmap) {
        runWithGlContext { }
    }

    object Create {
        /** A texture drawn with linear filtering. */
        @JvmStatic
        fun LINEAR(): GlImageTexture = GlImageTexture()
    }
}
