package imaging

/**
 * Asks Cloudinary for an image of the width it is shown at: the width transformation goes in right
 * after the /upload/ segment of the URL. A URL without that segment is returned as it is.
 */
class ImageUrlResizer {
    fun resize(width: Int, imageUrl: String): String {
        val marker = "/upload/"
        val index = imageUrl.indexOf(marker)
        if (index < 0 || width <= 0) return imageUrl
        val end = index + marker.length
        return imageUrl.substring(0, end) + "w_$width,c_limit/" + imageUrl.substring(end)
    }

    companion object {
        val instance = ImageUrlResizer()
    }
}
