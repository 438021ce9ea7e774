package com.fenriro.sdk.core.pip

/**
 * Model for picture-in-picture draw data.
 */
data class PictureInPictureDrawData internal constructor(
    /**
     *  OpenGL texture id with video frame.
     */
    val textureId: Int,
    /**
     * The flag provides information about external (true) or 2D texture (false)
     */
    val isTextureExternal: Boolean,
    /**
     * Whether the texture is flipped in vertical direction
     */
    val isFlipVertical: Boolean,
    /**
     * Texture orientation for provided texture id.
     * ⚠️ Frame's pixel buffer is stored in the special OpenGL texture which size can differ from encoded video size.
     * Transformation matrix from this texture to the regular 2D texture space
     * with known width and height can be applied.
     *
     * ```
     * source_x = transformation_matrix[0,0]*target_x + transformation_matrix[1,0]*target_y + transformation_matrix[2,0]
     * source_y = transformation_matrix[0,1]*target_x + transformation_matrix[1,1]*target_y + transformation_matrix[2,1]
     * width = width_video_frame * transformation_matrix[0,0] + height_video_frame * transformation_matrix[1,0]
     * height = width_video_frame * transformation_matrix[0,1] + height_video_frame * transformation_matrix[1,1]
     * ```
     */
    val textureMatrix: FloatArray,
    /**
     * Video frame width in pixels
     */
    val width: Int,
    /**
     * Video frame height in pixels
     */
    val height: Int,
) {
    // Compares the texture matrix by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PictureInPictureDrawData

        if (textureId != other.textureId) return false
        if (isTextureExternal != other.isTextureExternal) return false
        if (isFlipVertical != other.isFlipVertical) return false
        // Arrays compare by reference by default, so the matrix is compared element by element.
        if (!textureMatrix.contentEquals(other.textureMatrix)) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Must agree with equals: contentHashCode gives equal matrices the same hash. The hash follows
     * the array contents, so writing into textureMatrix after the object is stored in a hash-based
     * set or map makes it unfindable there.
     */
    override fun hashCode(): Int {
        var result = textureId
        result = 31 * result + isTextureExternal.hashCode()
        result = 31 * result + isFlipVertical.hashCode()
        result = 31 * result + textureMatrix.contentHashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
}
