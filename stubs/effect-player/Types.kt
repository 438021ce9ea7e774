// Stand-in for the native effect player's value types (see EffectPlayer.kt). Called members only.
package com.fenriro.sdk.types

import android.util.Size
import com.fenriro.sdk.effect_player.CameraOrientation
import android.graphics.Bitmap
import java.nio.Buffer
import java.nio.ByteBuffer

class Data(val data: ByteBuffer)

enum class PixelFormat { RGB, RGBA, BGR, BGRA, ARGB }

class PixelRect(val x: Int, val y: Int, val w: Int, val h: Int)

class Touch(val x: Float, val y: Float, val id: Long)

// The frame and recognition results are made by the native library: CppProxy.create is native, as
// in the library's own Java side; no library holds it here, so a call fails to link.
interface FrameData {
    object CppProxy {
        @JvmStatic
        external fun create(): FrameData
    }
}

interface FrxRecognitionResult {
    object CppProxy {
        @JvmStatic
        external fun create(): FrxRecognitionResult
    }
}

/** Records the native library makes. */
class Point2d private constructor()

class TransformedMask private constructor()

enum class Rotation

class FullImageData private constructor(val size: Size?, val orientation: Orientation, marker: Unit) {

    class Orientation(
        val cameraOrientation: CameraOrientation,
        val requireMirroring: Boolean,
        val faceOrientation: Int
    )

    constructor(image: Bitmap, orientation: Orientation) : this(null, orientation, Unit)

    constructor(plane: Buffer, size: Size, rowStride: Int, orientation: Orientation) :
        this(size, orientation, Unit)

    constructor(
        size: Size,
        plane0: Buffer,
        plane1: Buffer,
        plane2: Buffer,
        rowStride0: Int,
        rowStride1: Int,
        rowStride2: Int,
        pixelStride0: Int,
        pixelStride1: Int,
        pixelStride2: Int,
        orientation: Orientation
    ) : this(size, orientation, Unit)
}
