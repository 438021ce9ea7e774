// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

/** Stand-in for the shape a layer is drawn on (with the background texture's coordinates): without a GL context it draws nothing. */
class GlLayerShape(verticesData: FloatArray, isStatic: Boolean) : GlShape(verticesData, isStatic) {
    fun updateVerticesData(shapePos: FloatArray, texturePos: FloatArray, backgroundTexturePos: FloatArray) {}
}
