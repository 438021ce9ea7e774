package com.fenriro.sdk.ve.media

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.opengl.Matrix
import android.util.Size
import com.fenriro.sdk.ve.data.VideoDrawParams

/**
 * What a decoded video frame looks like in memory (buffer size, colour format, rotation) and how it
 * is to be drawn (crop and scale, target size).
 */
class DecodeParams(
    containerWidth: Int,
    containerHeight: Int,
    private val rotationDegrees: Int,
    colorFormat: Int,
    var drawParams: VideoDrawParams,
    var drawSize: Size
) {
    var containerWidth: Int = containerWidth
        private set
    var containerHeight: Int = containerHeight
        private set
    var colorFormat: Int = colorFormat
        private set

    /** Frame size without the codec's row and slice padding. */
    private var frameWidth = containerWidth
    private var frameHeight = containerHeight
    private var externalRotation = 0

    constructor(format: MediaFormat, drawParams: VideoDrawParams, drawSize: Size) : this(
        format.getInteger(MediaFormat.KEY_WIDTH),
        format.getInteger(MediaFormat.KEY_HEIGHT),
        if (format.containsKey(MediaFormat.KEY_ROTATION)) format.getInteger(MediaFormat.KEY_ROTATION) else 0,
        if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            format.getInteger(MediaFormat.KEY_COLOR_FORMAT)
        } else {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
        },
        drawParams,
        drawSize
    )

    /** Takes the decoder's output format: padded buffer size and colour format. */
    fun loadMediaFormat(format: MediaFormat) {
        frameWidth = format.getInteger(MediaFormat.KEY_WIDTH)
        frameHeight = format.getInteger(MediaFormat.KEY_HEIGHT)
        containerWidth = if (format.containsKey(MediaFormat.KEY_STRIDE)) {
            maxOf(format.getInteger(MediaFormat.KEY_STRIDE), frameWidth)
        } else {
            frameWidth
        }
        containerHeight = if (format.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) {
            maxOf(format.getInteger(MediaFormat.KEY_SLICE_HEIGHT), frameHeight)
        } else {
            frameHeight
        }
        if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT)
        }
    }

    /** Adds a rotation chosen by the user on top of the one stored in the file. */
    fun applyExternalRotate(degrees: Int) {
        externalRotation = degrees
    }

    val finalRotation: Int
        get() = ((rotationDegrees + externalRotation) % 360 + 360) % 360

    private val isRotated: Boolean
        get() = finalRotation == 90 || finalRotation == 270

    val displayWidth: Int
        get() = if (isRotated) frameHeight else frameWidth

    val displayHeight: Int
        get() = if (isRotated) frameWidth else frameHeight

    val displaySize: Size
        get() = Size(displayWidth, displayHeight)

    /** Bytes of one YUV 4:2:0 frame in the decoder's buffer. */
    val normalDataSize: Int
        get() = containerWidth * containerHeight * 3 / 2

    /** Turns the quad by the final rotation. */
    val vertexMatrix: FloatArray
        get() = FloatArray(16).also {
            Matrix.setIdentityM(it, 0)
            Matrix.rotateM(it, 0, -finalRotation.toFloat(), 0f, 0f, 1f)
        }

    /** Picks the crop rectangle out of the padded buffer. */
    val textureMatrix: FloatArray
        get() = FloatArray(16).also {
            val crop = drawParams.normalizedCropRect
            val scaleX = frameWidth.toFloat() / containerWidth
            val scaleY = frameHeight.toFloat() / containerHeight
            Matrix.setIdentityM(it, 0)
            Matrix.scaleM(it, 0, scaleX, scaleY, 1f)
            Matrix.translateM(it, 0, crop.left, crop.top, 0f)
            Matrix.scaleM(it, 0, crop.width(), crop.height(), 1f)
        }

    /** Turns the quad by the final rotation, for a picture centred in the frame. */
    val centeredVertexMatrix: FloatArray
        get() = vertexMatrix

    /** Picks the whole picture (no crop) out of the padded buffer. */
    val centeredTextureMatrix: FloatArray
        get() = FloatArray(16).also {
            Matrix.setIdentityM(it, 0)
            Matrix.scaleM(it, 0, frameWidth.toFloat() / containerWidth, frameHeight.toFloat() / containerHeight, 1f)
        }
}
