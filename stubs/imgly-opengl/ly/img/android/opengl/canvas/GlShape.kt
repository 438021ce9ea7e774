// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas


/** Stand-in for a GL shape (vertex data drawn with a program): without a GL context it draws nothing. */
open class GlShape(val verticesData: FloatArray, val isStatic: Boolean) : GlObject() {
    open fun enable(program: GlProgram) {}
    open fun draw() {}
    open fun disable() {}

    companion object {
        /** The whole viewport as a triangle strip. */
        @JvmField
        val FILL_VIEWPORT_VERTICES_DATA = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

        /** The whole viewport, upside down. */
        @JvmField
        val FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED = floatArrayOf(-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f)

        /** Maps x, y pairs in [region] to texture coordinates (0..1). */
        @JvmStatic
        fun normalizeToTextureCords(points: FloatArray, region: android.graphics.RectF) {
            for (i in points.indices step 2) {
                points[i] = (points[i] - region.left) / region.width()
                points[i + 1] = (points[i + 1] - region.top) / region.height()
            }
        }

        /** Maps x, y pairs in [region] to vertex coordinates (-1..1, y up). */
        @JvmStatic
        fun normalizeToVertexCords(points: FloatArray, region: android.graphics.RectF) {
            for (i in points.indices step 2) {
                points[i] = (points[i] - region.left) / region.width() * 2f - 1f
                points[i + 1] = 1f - (points[i + 1] - region.top) / region.height() * 2f
            }
        }
    }
}
