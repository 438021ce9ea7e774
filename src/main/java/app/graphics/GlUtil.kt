/*
 * Stateless helpers: running a flow catch handler, placing an Android View at a Compose node's
 * root position, and OpenGL ES texture, error and buffer setup. setTextureParams calls
 * checkGlError after each GL call, and the file-level suppressions allow reaching internal
 * LayoutNode members.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package app.graphics

import android.opengl.GLES20
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.LayoutNode
import android.opengl.GLU
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

object GlUtil {
    @JvmStatic
    suspend fun <T> catchImpl(collector: FlowCollector<T>, action: suspend FlowCollector<T>.(Throwable?) -> Unit, cause: Throwable?) {
        try {
            collector.action(cause)
        } catch (err: Throwable) {
            // The identity check is needed because Java rejects adding a throwable as suppressed
            // to itself; for a cause C and a thrown E, E is rethrown carrying C.
            if (cause != null && cause !== err) {
                err.addSuppressed(cause)
            }
            throw err
        }
    }

    @JvmStatic
    fun layoutCentered(view: View, node: LayoutNode) {
        val parent = node.nodes.innerCoordinator
        // positionInRoot is packed into a Long; for (10.4, 20.6) and a 100x50 measured view, the
        // layout is (10, 21, 110, 71).
        val width = parent.positionInRoot().packedValue
        val dx = Offset(width).x.roundToInt()
        val dy = Offset(width).y.roundToInt()
        view.layout(dx, dy, view.measuredWidth + dx, view.measuredHeight + dy)
    }

    @JvmStatic
    fun setTextureParams(textureTarget: Int, textureHandle: Int) {
        // The texture is left bound after return, and each parameter call is followed by an error
        // check.
        GLES20.glBindTexture(textureTarget, textureHandle)
        checkGlError()
        GLES20.glTexParameteri(textureTarget, 10240, 9729)
        checkGlError()
        GLES20.glTexParameteri(textureTarget, 10241, 9729)
        checkGlError()
        GLES20.glTexParameteri(textureTarget, 10242, 33071)
        checkGlError()
        GLES20.glTexParameteri(textureTarget, 10243, 33071)
        checkGlError()
    }

    @JvmStatic
    fun checkGlError() {
        var lastError = 0
        // glGetError returns one pending flag per call, so it loops until it reports 0; errors are
        // logged, not thrown.
        while (true) {
            val error = GLES20.glGetError()
            if (error == 0) break
            lastError = error
            Logger.error("GlUtil", "glError: ${GLU.gluErrorString(error)}")
        }
        if (lastError != 0) {
            Logger.error("GlUtil", "glError: ${GLU.gluErrorString(lastError)}")
        }
    }

    @JvmStatic
    fun createFloatBuffer(buffer: FloatArray): FloatBuffer {
        // Each float takes four bytes in native order; flip resets position to 0 so readers start
        // at the first value, e.g. 8 floats give 32 bytes and limit 8.
        val buf = ByteBuffer.allocateDirect(buffer.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(buffer)
        buf.flip()
        return buf
    }
}
